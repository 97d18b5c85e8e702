package com.galrozo.kinetica;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * The mod's own sound events: the extra explosion layers that "Enhanced explosion sounds" turns
 * on. assets/kinetica/sounds.json builds them from the game's own sound files.
 */
@Environment(EnvType.CLIENT)
public final class KineticaSounds {
	public static final class_3414 BLAST_CRACK = class_3414.method_47908(class_2960.method_60655("kinetica", "blast.crack"));
	public static final class_3414 BLAST_BOOM = class_3414.method_47908(class_2960.method_60655("kinetica", "blast.boom"));
	public static final class_3414 BLAST_TAIL = class_3414.method_47908(class_2960.method_60655("kinetica", "blast.tail"));
	/** The layers in the order they play, loudest first. */
	public static final List<class_3414> BLAST_LAYERS = List.of(BLAST_CRACK, BLAST_BOOM, BLAST_TAIL);

	private KineticaSounds() {}

	public static void register() {
		for (class_3414 sound : BLAST_LAYERS) class_2378.method_10230(class_7923.field_41172, sound.comp_3319(), sound);
	}
}
