package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;

/** Stand-in for Fabric API's HudElementRegistry (not shipped): elements drawn in list order by the in-game HUD. */
public final class HudElementRegistry {
	public static final List<HudElement> ELEMENTS = new ArrayList<>();

	private HudElementRegistry() {}

	public static void addFirst(class_2960 id, HudElement element) {
		ELEMENTS.add(0, element);
	}
}
