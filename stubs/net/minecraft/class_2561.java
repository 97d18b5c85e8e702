package net.minecraft;

/**
 * Stand-in for Minecraft's Text (not shipped). Translatable text resolves its key from the
 * assets' en_us.json files on the class path, as the game's language does; a missing key shows
 * as the key.
 */
public interface class_2561 {
	static class_5250 method_43471(String key) { return new class_5250(key, null, new Object[0]); }
	static class_5250 method_43469(String key, Object... arguments) { return new class_5250(key, null, arguments); }
	static class_5250 method_43470(String text) { return new class_5250(null, text, new Object[0]); }
	static class_5250 method_43473() { return new class_5250(null, "", new Object[0]); }

	/** The text as the game shows it. */
	String method_10851();
}
