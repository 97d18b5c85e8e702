/*
 * Holds one CLIENT for the whole test run and resets it for each test. The static block makes a
 * temporary run directory holding a config file, builds CLIENT on it, and records the starting
 * value of every static non-final field in the mod's four state classes. fresh writes those values
 * back, empties the static final collections and maps of the two client classes, deletes the
 * config, reinitialises the cosmetics and joins a new world. The remaining helpers either drive
 * CLIENT (hit, tick, frame) or read back what it produced: sounds, pixels, vertices, widgets, the
 * config, listener lists and private fields.
 */
package com.galrozo.kinetica;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1140;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3966;
import net.minecraft.class_4185;
import net.minecraft.class_638;
import net.minecraft.class_746;

/** Runs the mod once in the stand-in game, as the start does, and gives each test a fresh world. */
final class Game {
	static final Path RUN;
	static final class_310 CLIENT;
	private static final Map<Field, Object> DEFAULTS = new HashMap<>();
	static class_638 world;
	static class_746 player;

	static {
		try {
			// The config is written before CLIENT is built, so anything loaded at construction
			// sees playtesterComboHexColor.
			RUN = Files.createTempDirectory("kinetica-run");
			Files.createDirectories(RUN.resolve("config"));
			Files.writeString(RUN.resolve("config/kinetica.properties"), "playtesterComboHexColor=#12AB34\n");
			CLIENT = new class_310(RUN.toFile());
			// Defaults are captured only after CLIENT exists. A value the start loaded from the
			// file, such as #12AB34, is therefore restored by every fresh, even though fresh
			// deletes that file.
			for (Class<?> type : List.of(CombatState.class, KineticaClient.class, SwordPvpClient.class, SwordPvpState.class)) {
				for (Field field : type.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) continue;
					field.setAccessible(true);
					if (!Modifier.isFinal(field.getModifiers())) DEFAULTS.put(field, field.get(null));
				}
			}
		} catch (IOException | IllegalAccessException exception) {
			// Rethrown unchecked so that the static initialiser can fail; any test that touches
			// Game then fails.
			throw new IllegalStateException(exception);
		}
	}

	private Game() {}

	/** Leaves the world, puts the mod's state back as it was at start, and joins a new world with a healthy player. */
	static void fresh() {
		// The screen, field_1765, field_1724 and field_1687 are cleared, and method_1574 runs once
		// with no world before any state is restored.
		CLIENT.field_1755 = null;
		CLIENT.field_1765 = null;
		CLIENT.field_1724 = null;
		CLIENT.field_1687 = null;
		CLIENT.method_1574();
		try {
			// Non-final fields are reassigned. Final fields cannot be reassigned, so the
			// collections and maps they hold are emptied in place instead.
			for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) entry.getKey().set(null, entry.getValue());
			for (Class<?> type : List.of(KineticaClient.class, SwordPvpClient.class)) {
				for (Field field : type.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers()) || !Modifier.isFinal(field.getModifiers())) continue;
					field.setAccessible(true);
					if (field.get(null) instanceof Collection<?> collection) collection.clear();
					if (field.get(null) instanceof Map<?, ?> map) map.clear();
				}
			}
			// Deleted so that Game.config only sees what the current test has saved.
			Files.deleteIfExists(RUN.resolve("config/kinetica.properties"));
		} catch (IllegalAccessException | IOException exception) {
			throw new IllegalStateException(exception);
		}
		SwordPvpState.reset();
		SwordPvpState.resetTransient();
		PlaytesterCrystalCosmetic.initialize();
		PlaytesterDragonCosmetic.initialize();
		// True keeps SetupScreen from opening on the ticks below; tests that want the setup screen
		// set this back to false.
		CombatState.setupComplete = true;
		CLIENT.field_1713.particles.clear();
		CLIENT.method_1483().soundSystem.played.clear();
		CLIENT.field_1705.chat.clear();
		CLIENT.field_1705.scoreboard.clear();
		CLIENT.field_1705.statusEffects.clear();
		CLIENT.field_1705.title = null;
		CLIENT.field_1705.method_1758(null, false);
		CLIENT.field_1773.method_62905();
		// Fixed at 60 fps; lower values scale effects down, as HudAudioAndCosmeticsTest checks
		// with 25 and 5.
		CLIENT.currentFps = 60;
		world = new class_638();
		player = new class_746();
		CLIENT.field_1687 = world;
		CLIENT.field_1724 = player;
		world.addEntity(player);
		// One tick in the new world, so later ticks release the pulses by their real time.
		tick(1);
	}

	/** A living entity two blocks in front of the player, seen for one tick. */
	static class_1309 target() {
		class_1309 target = new class_1309();
		target.position = new class_243(0.0, 0.0, 2.0);
		world.addEntity(target);
		tick(1);
		return target;
	}

	/** An attack click on the target, then the target's health falls by the damage. */
	static void hit(class_1309 target, float damage) {
		CLIENT.field_1765 = new class_3966(target);
		CLIENT.method_1536();
		target.health -= damage;
		tick(1);
	}

	/** How many world vertices of one RGB colour the next frame draws. */
	static long vertices(int color) {
		frame();
		// Packs each vertex as 0xRRGGBB, so red 0xFF, green 0x78 and blue 0xDC equal 0xFF78DC.
		return CLIENT.field_1773.worldVertices.vertices.stream().filter(vertex -> (vertex.red() << 16 | vertex.green() << 8 | vertex.blue()) == color).count();
	}

	static void tick(int ticks) {
		for (int tick = 0; tick < ticks; tick++) CLIENT.method_1574();
	}

	static class_332 frame() {
		return CLIENT.render(0.0F);
	}

	static List<class_1140.Played> sounds() {
		return CLIENT.method_1483().soundSystem.played;
	}

	static List<class_1140.Played> sounds(String path) {
		// Compares only the id's path, such as block.anvil.land, with no namespace.
		return sounds().stream().filter(sound -> sound.id().method_12832().equals(path)).toList();
	}

	static Properties config() throws IOException {
		Properties properties = new Properties();
		// Throws if fresh has deleted the file and nothing has been saved since.
		try (InputStream stream = Files.newInputStream(RUN.resolve("config/kinetica.properties"))) {
			properties.load(stream);
		}
		return properties;
	}

	static List<class_339> widgets() {
		// Keeps only the class_339 children of the current screen, and the tests' widget indices
		// count within this filtered list.
		return CLIENT.field_1755.method_25396().stream().filter(class_339.class::isInstance).map(class_339.class::cast).toList();
	}

	static class_4185 button(String label) {
		// Picks the first button whose message starts with the label, and fails with an
		// AssertionError naming the label if there is none.
		return widgets().stream().filter(widget -> widget instanceof class_4185 && widget.method_25369().method_10851().startsWith(label))
				.map(class_4185.class::cast).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
	}

	static Object get(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}

	static int listeners(Event<?> event) {
		// Reads the private listeners list on the event object itself, so the count covers
		// registrations on that event.
		return ((List<?>) get(event, "listeners")).size();
	}

	private static Object get(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}

	/** The colour of a pixel of a frame, without alpha. */
	static int rgb(class_332 frame, int x, int y) {
		// Masking with 0xFFFFFF drops the alpha byte, so a black pixel reads as 0.
		return frame.image.getRGB(x, y) & 0xFFFFFF;
	}
}
