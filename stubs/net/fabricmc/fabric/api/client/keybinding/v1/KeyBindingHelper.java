package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper (not shipped). */
public final class KeyBindingHelper {
	private KeyBindingHelper() {}

	public static class_304 registerKeyBinding(class_304 binding) {
		class_304.ALL.add(binding);
		return binding;
	}
}
