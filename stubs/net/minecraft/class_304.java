package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's KeyBinding (not shipped): a key press queues one wasPressed(). */
public class class_304 {
	public static final List<class_304> ALL = new ArrayList<>();
	private final String translationKey;
	private final int code;
	private final class_11900 category;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.translationKey = translationKey;
		this.code = code;
		this.category = category;
	}

	public String translationKey() { return translationKey; }
	public int code() { return code; }
	public class_11900 category() { return category; }

	/** The game's key handler: one press of this binding's key. */
	public void press() { timesPressed++; }

	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}

	/** Stand-in for KeyBinding.Category: its translation key is key.category.<namespace>.<path>. */
	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
