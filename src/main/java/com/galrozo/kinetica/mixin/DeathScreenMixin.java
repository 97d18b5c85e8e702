/*
 * After the death screen has drawn, fills it edge to edge with black whose opacity comes from
 * KineticaClient.deathBlackout, so the overlay covers the screen's own text and buttons.
 */
package com.galrozo.kinetica.mixin;

import com.galrozo.kinetica.KineticaClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_418;
import net.minecraft.class_437;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws the death blackout over the death screen, which the HUD leaves out. */
@Environment(EnvType.CLIENT)
@Mixin(class_418.class)
public abstract class DeathScreenMixin extends class_437 {
	/**
	 * Exists only so the mixin can extend the screen base class and reach its width and height
	 * fields.
	 */
	protected DeathScreenMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_25394", at = @At("TAIL"))
	private void kinetica$blackout(class_332 context, int mouseX, int mouseY, float deltaTicks, CallbackInfo info) {
		float blackout = KineticaClient.deathBlackout();
		// The amount becomes an alpha byte clamped to 0..255 and shifted into the top byte with
		// RGB left at 0: 0.5 gives 0x7F000000, and anything above 1 is fully opaque.
		if (blackout > 0.0F) context.method_25294(0, 0, field_22789, field_22790, class_3532.method_15340((int) (blackout * 255.0F), 0, 255) << 24);
	}
}
