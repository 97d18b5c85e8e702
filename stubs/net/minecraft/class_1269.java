package net.minecraft;

/** Stand-in for Minecraft's ActionResult (not shipped). */
public interface class_1269 {
	class_9859 field_5811 = new class_9859();

	/** Stand-in for ActionResult.Pass. */
	record class_9859() implements class_1269 {}
}
