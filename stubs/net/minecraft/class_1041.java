package net.minecraft;

/** Stand-in for Minecraft's Window (not shipped): its scaled size in GUI pixels. */
public class class_1041 {
	public int width = 640, height = 360;

	public int method_4486() { return width; }
	public int method_4502() { return height; }
}
