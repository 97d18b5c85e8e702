/*
 * Hooks two steps of each rendered frame: the field-of-view result gets two offsets added on
 * return, and before the view is set up the pose stack receives one rotation built from summed
 * kick, shake and Sword PvP angles plus the combat roll. Both hooks read current state on every
 * call and keep nothing between frames.
 */
package com.galrozo.kinetica.mixin;

import com.galrozo.kinetica.CombatState;
import com.galrozo.kinetica.SwordPvpState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Adds the combat FOV offset, and the camera kick, shake and roll to the view, each frame. */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererMixin {
	@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
	private void kinetica$addFov(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> info) {
		// Adds to the value the method already computed rather than replacing it; when both
		// offsets are zero the FOV is unchanged.
		info.setReturnValue(info.getReturnValueF() + CombatState.fovOffset() + SwordPvpState.fovOffset());
	}

	@Inject(method = "method_3198", at = @At("HEAD"))
	private void kinetica$kickView(class_4587 matrices, float tickDelta, CallbackInfo info) {
		float pitch = CombatState.cameraPitchKick() + CombatState.shakePitch() + SwordPvpState.cameraPitch();
		float yaw = CombatState.cameraYawKick() + CombatState.shakeYaw() + SwordPvpState.cameraYaw();
		// Rotation order is roll about Z, then pitch about X, then yaw about Y; JOML takes these
		// angles in radians.
		matrices.method_22907(new Quaternionf().rotationZ(CombatState.cameraRoll()).rotateX(pitch).rotateY(yaw));
	}
}
