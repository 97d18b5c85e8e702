package net.minecraft;

/** Stand-in for Minecraft's SoundInstance (not shipped). */
public interface class_1113 {
	class_2960 method_4775();

	class_3419 method_4774();

	float method_4781();

	float method_4782();
}
