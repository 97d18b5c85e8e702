package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's ExplosionS2CPacket (not shipped): center, radius and the knockback for this player. */
public record class_2664(class_243 comp_2883, float comp_4594, Optional<class_243> comp_2884) {}
