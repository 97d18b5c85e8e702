package net.minecraft;

/** Stand-in for Minecraft's EntityDamageS2CPacket (not shipped): the damaged entity's id. */
public record class_8143(int comp_1267) {}
