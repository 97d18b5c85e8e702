package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (not shipped): a 9 px tall font. */
public class class_327 {
	public final int field_2000 = 9;
}
