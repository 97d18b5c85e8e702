package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's SoundSystem (not shipped): records each sound played with its final volume. */
public class class_1140 {
	public final List<Played> played = new ArrayList<>();

	public record Played(class_2960 id, class_3419 category, float volume, float pitch) {}

	/** Stand-in for SoundSystem.PlayResult: every sound played here starts. */
	public enum class_11518 { field_60954 }

	public class_11518 method_4854(class_1113 sound) {
		played.add(new Played(sound.method_4775(), sound.method_4774(), method_4853(sound), sound.method_4782()));
		return class_11518.field_60954;
	}

	private float method_4853(class_1113 sound) {
		return class_3532.method_15363(sound.method_4781(), 0.0F, 1.0F);
	}
}
