/*
 * Rewrites the volume the sound system computed for each sound as the method returns. The death
 * duck applies first, then, only during combat, a factor chosen by category; the factors multiply,
 * so a sound affected by both keeps their product.
 */
package com.galrozo.kinetica.mixin;

import com.galrozo.kinetica.CombatState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Ducks every sound during the death cinematic; in combat lowers ambient and weather sounds and scales music. */
@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public abstract class SoundSystemMixin {
	@Inject(method = "method_4853", at = @At("RETURN"), cancellable = true)
	private void kinetica$duck(class_1113 sound, CallbackInfoReturnable<Float> info) {
		// A death duck of 0.75 leaves a quarter of the computed volume, and a duck of 0 leaves it
		// unchanged.
		float volume = info.getReturnValueF() * (1.0F - CombatState.deathAudioDuck());
		class_3419 category = sound.method_4774();
		if (CombatState.isCombatActive()) {
			// The cut is the ambient duck times the audio pulse, clamped to 0..1, so it never
			// boosts the volume: a duck of 0.6 with a pulse of 0.5 keeps 70%. Music is scaled by
			// its setting directly, with no clamp.
			if (category == class_3419.field_15256 || category == class_3419.field_15252) volume *= 1.0F - class_3532.method_15363(CombatState.settingsAmbientDuck * CombatState.audioPulse, 0.0F, 1.0F);
			else if (category == class_3419.field_15253) volume *= CombatState.settingsMusic;
		}
		info.setReturnValue(volume);
	}
}
