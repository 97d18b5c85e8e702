/*
 * Checks combat HUD hiding, the intensity meter, frame-rate scaling, per-category sound volumes,
 * the crystal pet and the dragon. Tests set CombatState fields directly, then read the frame's
 * texts and pixels, the recorded sound volumes and the cosmetics' positions. lookAt aims the
 * player at a point. played plays one sound in a given category and returns the volume the sound
 * system recorded for it. Each test starts from Game.fresh with no target.
 */
package com.galrozo.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1684;
import net.minecraft.class_243;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_5250;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Combat HUD options, combat audio, the crystal pet and the dragon. */
class HudAudioAndCosmeticsTest {
	@BeforeEach
	void fresh() {
		Game.fresh();
	}

	private static double horizontalDistance(class_243 from, class_243 to) {
		return to.method_1020(from).method_37267();
	}

	/** Turns the player to look at a point. */
	private static void lookAt(class_243 point) {
		// The eye is taken to be 0.9 of method_17682 above the position. From the unit vector
		// toward the point, yaw = -atan2(x, z) and pitch = -asin(y), in degrees. For example, a
		// point straight ahead at eye height on +z gives yaw 0 and pitch 0.
		class_243 eye = Game.player.method_73189().method_1031(0.0, Game.player.method_17682() * 0.9, 0.0);
		class_243 direction = point.method_1020(eye).method_1029();
		Game.player.yaw = (float) -Math.toDegrees(Math.atan2(direction.field_1352, direction.field_1350));
		Game.player.pitch = (float) -Math.toDegrees(Math.asin(direction.field_1351));
	}

	private static float played(class_3419 category) {
		// The last sound recorded is the one just played, so its volume is what was applied to
		// that category.
		Game.world.method_8486(0.0, 0.0, 0.0, class_3417.field_14840, category, 1.0F, 1.0F, false);
		List<net.minecraft.class_1140.Played> sounds = Game.sounds();
		return sounds.get(sounds.size() - 1).volume();
	}

	@Test
	void combatHidesTheChosenHudPartsAndShowsTheMeter() {
		Game.CLIENT.field_1705.chat.add("hello");
		Game.CLIENT.field_1705.scoreboard.add("Kills 3");
		Game.CLIENT.field_1705.title = "Round 2";
		Game.CLIENT.field_1705.statusEffects.add("Speed");
		CombatState.hideChatInCombat = true;
		CombatState.hideScoreboardInCombat = true;
		CombatState.hideTitlesInCombat = true;
		CombatState.showMeter = true;
		// Not yet in combat, so every item still shows even with all three hide options on.
		assertTrue(Game.frame().texts.containsAll(List.of("hello", "Kills 3", "Round 2", "Speed")));
		// Intensity 0.5 counts as combat: all four texts vanish, and the meter draws red above
		// 0xC0 at (290, 199).
		CombatState.intensity = 0.5F;
		List<String> texts = Game.frame().texts;
		assertTrue(texts.stream().noneMatch(List.of("hello", "Kills 3", "Round 2", "Speed")::contains));
		assertTrue((Game.rgb(Game.frame(), 290, 199) >> 16 & 0xFF) > 0xC0, "intensity meter");
		CombatState.hideChatInCombat = false;
		CombatState.autoMinimalHud = false;
		// Speed returns only once autoMinimalHud is off, which ties hiding the status effects to
		// that flag rather than to the three hide options.
		assertTrue(Game.frame().texts.containsAll(List.of("hello", "Speed")));
	}

	@Test
	void lowFpsScalesEffectsDownUnlessAutoScaleIsOff() {
		CombatState.zoomPulse = 1.0F;
		// zoomPulse 1 gives a nonzero offset at 60 fps. 25 fps halves it, 5 fps keeps 0.35 of it,
		// and autoScale false restores the full value even at 5 fps.
		float full = CombatState.fovOffset();
		Game.CLIENT.currentFps = 25;
		assertEquals(full * 0.5F, CombatState.fovOffset(), 0.001F);
		Game.CLIENT.currentFps = 5;
		assertEquals(full * 0.35F, CombatState.fovOffset(), 0.001F);
		CombatState.autoScale = false;
		assertEquals(full, CombatState.fovOffset(), 0.001F);
	}

	@Test
	void combatDucksAmbienceScalesMusicAndDeathDucksEverything() {
		CombatState.settingsAmbientDuck = 0.5F;
		CombatState.settingsMusic = 0.4F;
		// With intensity 0, the sound plays at full volume. After intensity 0.5 and audioPulse 1,
		// two categories drop to the 0.5 duck, one to the music setting 0.4, and one stays at 1
		// until beginDeathCinematic drops it to 0.38.
		assertEquals(1.0F, played(class_3419.field_15256));
		CombatState.intensity = 0.5F;
		CombatState.audioPulse = 1.0F;
		assertEquals(0.5F, played(class_3419.field_15256), 0.001F);
		assertEquals(0.5F, played(class_3419.field_15252), 0.001F);
		assertEquals(0.4F, played(class_3419.field_15253), 0.001F);
		assertEquals(1.0F, played(class_3419.field_15248), 0.001F);
		KineticaClient.beginDeathCinematic();
		assertEquals(0.38F, played(class_3419.field_15248), 0.001F);
	}

	@Test
	void thePetOrbitsAtItsRadiusAndFollowsTheNewestOwnPearl() {
		// Orbit distance 2 gives a radius of 3 around the player, at height 1.2.
		CombatState.playtesterOrbitDistance = 2.0F;
		Game.tick(1);
		class_243 pet = PlaytesterCrystalCosmetic.position();
		assertEquals(3.0, horizontalDistance(Game.player.method_73189(), pet), 0.001);
		assertEquals(1.2, pet.field_1351, 0.001);
		CombatState.playtesterFollowEnderPearl = true;
		// One pearl is owned by the player and one has no owner. The pet must circle the owned
		// pearl, and return to the player once that pearl is removed.
		class_1684 pearl = new class_1684();
		pearl.owner = Game.player;
		pearl.position = new class_243(10.0, 0.0, 10.0);
		Game.world.addEntity(pearl);
		class_1684 stranger = new class_1684();
		stranger.position = new class_243(-10.0, 0.0, 10.0);
		Game.world.addEntity(stranger);
		Game.tick(1);
		assertEquals(3.0, horizontalDistance(pearl.method_73189(), PlaytesterCrystalCosmetic.position()), 0.001);
		Game.world.removeEntity(pearl);
		Game.tick(1);
		assertEquals(3.0, horizontalDistance(Game.player.method_73189(), PlaytesterCrystalCosmetic.position()), 0.001);
		// Fleeing in combat moves the pet out to 12 blocks horizontally.
		CombatState.playtesterCrystalFleeInCombat = true;
		CombatState.intensity = 0.5F;
		Game.tick(1);
		assertEquals(12.0, horizontalDistance(Game.player.method_73189(), PlaytesterCrystalCosmetic.position()), 0.01);
		CombatState.playtesterCrystalGlow = true;
		// Vertices in 0xFFBEF5 appear once glow is on.
		assertTrue(Game.vertices(0xFFBEF5) > 0, "glow outline");
	}

	@Test
	void thePetSparsWithTheDragon() {
		CombatState.playtesterIdleCrystalFighting = true;
		double closest = Double.MAX_VALUE;
		// Over 20 ticks of idle fighting, the closest pet-to-dragon distance must dip under 2.5.
		for (int tick = 0; tick < 20; tick++) {
			Game.tick(1);
			closest = Math.min(closest, PlaytesterCrystalCosmetic.position().method_1022(PlaytesterDragonCosmetic.position()));
		}
		assertTrue(closest < 2.5, "darts at the dragon");
	}

	@Test
	void aPunchIsConsumedCountsAComboAndExplodesAtFullSensitivity() {
		CombatState.playtesterComboCounterEnabled = true;
		CombatState.playtesterComboRainbow = false;
		CombatState.playtesterExplosionSensitivity = 4.0F;
		Game.tick(1);
		// Aimed at the pet with nothing under field_1765, method_1536 returns false, which the
		// test reads as the click being consumed.
		lookAt(PlaytesterCrystalCosmetic.position());
		assertFalse(Game.CLIENT.method_1536(), "the click is consumed");
		assertEquals(1, Game.sounds("entity.player.attack.crit").size());
		class_5250 combo = (class_5250) Game.CLIENT.field_1705.overlayMessage();
		assertEquals("Combo 1", combo.method_10851());
		// 0x12AB34 comes from the config written at start and restored as a default by Game.fresh.
		assertEquals(0x12AB34, combo.color());
		assertFalse(Game.CLIENT.method_1536());
		assertEquals("Combo 2", Game.CLIENT.field_1705.overlayMessage().method_10851());
		// The second punch at sensitivity 4 starts one explosion wave and hides the pet, tracked
		// by 0xFF78DC vertices. After 40 ticks the pet is back.
		assertEquals(1, ((List<?>) Game.get(KineticaClient.class, "EXPLOSION_WAVES")).size());
		assertEquals(0, Game.vertices(0xFF78DC), "the pet is gone until it comes back");
		Game.tick(40);
		assertTrue(Game.vertices(0xFF78DC) > 0);
		lookAt(PlaytesterCrystalCosmetic.position());
		class_243 eye = Game.player.method_73189().method_1031(0.0, Game.player.method_17682() * 0.9, 0.0);
		class_1309 nearer = new class_1309();
		// A living target placed halfway along the line from the eye to the pet lets the click
		// through (true) and leaves the combo at 2.
		nearer.position = eye.method_1019(PlaytesterCrystalCosmetic.position()).method_1021(0.5);
		Game.CLIENT.field_1765 = new class_3966(nearer);
		assertTrue(Game.CLIENT.method_1536(), "the attack reaches a target nearer than the pet");
		assertEquals("Combo 2", Game.CLIENT.field_1705.overlayMessage().method_10851());
		Game.CLIENT.field_1765 = null;
		// Turned 90 degrees away with nothing under field_1765, the click returns false. The crit
		// count stays at 2, so a miss adds no crit.
		Game.player.yaw += 90.0F;
		assertFalse(Game.CLIENT.method_1536(), "a miss goes ahead (nothing under the crosshair)");
		assertEquals(2, Game.sounds("entity.player.attack.crit").size());
	}

	@Test
	void theDragonCirclesAboveByItsSettingsAndHidesInPanic() {
		// Orbit distance 2 gives a radius of 8 at height 3. Flight speed 2 turns the dragon 0.1
		// radians per tick, measured as the change in atan2(z, x) between two ticks.
		CombatState.playtesterDragonOrbitDistance = 2.0F;
		CombatState.playtesterDragonFlightSpeed = 2.0F;
		Game.tick(1);
		class_243 first = PlaytesterDragonCosmetic.position();
		assertEquals(8.0, horizontalDistance(Game.player.method_73189(), first), 0.001);
		assertEquals(3.0, first.field_1351, 0.001);
		Game.tick(1);
		double turned = Math.atan2(PlaytesterDragonCosmetic.position().field_1350, PlaytesterDragonCosmetic.position().field_1352) - Math.atan2(first.field_1350, first.field_1352);
		assertEquals(0.1, turned, 0.0001);
		assertTrue(Game.vertices(0x5C268C) > 0);
		// Panic removes the dragon's 0x5C268C vertices from the next frame.
		CombatState.panic = true;
		assertEquals(0, Game.vertices(0x5C268C));
	}
}
