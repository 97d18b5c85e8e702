package com.galrozo.kinetica.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_757;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Reads whether the game renderer's post effect is on, and sets one by id. */
@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public interface GameRendererAccess {
	@Accessor("field_4013")
	boolean kinetica$isPostEffectActive();

	@Invoker("method_62904")
	void kinetica$setPostEffect(class_2960 id);
}
