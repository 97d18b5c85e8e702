package net.minecraft;

/** Stand-in for Minecraft's RenderLayers (not shipped). */
public final class class_12249 {
	private static final class_1921 DEBUG_QUADS = new class_1921("debug_quads");

	private class_12249() {}

	public static class_1921 method_76023() { return DEBUG_QUADS; }
}
