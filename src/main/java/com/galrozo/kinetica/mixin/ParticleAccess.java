/*
 * Lets code outside the particle class write its collision flag; the burst test reads the same
 * field by reflection to check it was cleared.
 */
package com.galrozo.kinetica.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_703;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Turns a particle's world collision on or off. */
@Environment(EnvType.CLIENT)
@Mixin(class_703.class)
public interface ParticleAccess {
	@Accessor("field_3862")
	void kinetica$setHasPhysics(boolean hasPhysics);
}
