package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (not shipped). */
public class class_9779 {
	public float tickDelta;

	public float method_60637(boolean ignoreFreeze) { return tickDelta; }
}
