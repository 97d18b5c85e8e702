/*
 * Each of the four hooks runs at the start of a HUD drawing method and cancels it for that frame
 * when its own setting is on and combat is active. Otherwise the method runs unchanged. Nothing is
 * stored, so a hidden element comes back on the first frame after combat ends or its setting is
 * turned off.
 */
package com.galrozo.kinetica.mixin;

import com.galrozo.kinetica.CombatState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hides the scoreboard, chat, titles and, for the minimal HUD, status effect icons while combat is active. */
@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class InGameHudMixin {
	@Inject(method = "method_55803", at = @At("HEAD"), cancellable = true)
	private void kinetica$scoreboard(class_332 context, class_9779 tickCounter, CallbackInfo info) {
		if (CombatState.hideScoreboardInCombat && CombatState.isCombatActive()) info.cancel();
	}

	@Inject(method = "method_55802", at = @At("HEAD"), cancellable = true)
	private void kinetica$chat(class_332 context, class_9779 tickCounter, CallbackInfo info) {
		if (CombatState.hideChatInCombat && CombatState.isCombatActive()) info.cancel();
	}

	@Inject(method = "method_55801", at = @At("HEAD"), cancellable = true)
	private void kinetica$titles(class_332 context, class_9779 tickCounter, CallbackInfo info) {
		if (CombatState.hideTitlesInCombat && CombatState.isCombatActive()) info.cancel();
	}

	@Inject(method = "method_1765", at = @At("HEAD"), cancellable = true)
	private void kinetica$statusEffects(class_332 context, class_9779 tickCounter, CallbackInfo info) {
		// Unlike the other three, this one is gated by the minimal-HUD setting rather than its own
		// hide option.
		if (CombatState.autoMinimalHud && CombatState.isCombatActive()) info.cancel();
	}
}
