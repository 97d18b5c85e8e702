package net.minecraft;

/** Stand-in for Minecraft's SoundCategory (not shipped). */
public enum class_3419 {
	field_15250, field_15253, field_15252, field_15245, field_15248, field_15256
}
