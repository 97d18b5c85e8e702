/*
 * Feeds explosion, entity-status and sound packets straight into the client network handler so the
 * mixins turn them into combat events, then ticks and draws frames through the Game helper.
 * Assertions read CombatState pulses, KineticaClient's private wave lists, the game renderer's
 * active post effect, world-line vertices filtered by colour and pixels of drawn frames. Several
 * checks come only after a further tick, because post effects and rings change during ticking, not
 * when the packet is handled.
 */
package com.galrozo.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.galrozo.kinetica.mixin.GameRendererAccess;

import net.minecraft.class_1511;
import net.minecraft.class_2390;
import net.minecraft.class_243;
import net.minecraft.class_2663;
import net.minecraft.class_2664;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_703;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.VertexRecorder;

/** Crystal and anchor blasts, totem, pearl, crystal telegraph, post effects, particle mode. */
class BlastsAndEffectsTest {
	private static final class_310 CLIENT = Game.CLIENT;

	@BeforeEach
	void fresh() {
		Game.fresh();
	}

	/**
	 * Places a crystal at height 0 and ticks once so the client has seen it. The returned object
	 * keeps its position after removal, which the blast tests reuse.
	 */
	private static class_1511 crystalAt(double x, double z) {
		class_1511 crystal = new class_1511();
		crystal.position = new class_243(x, 0.0, z);
		Game.world.addEntity(crystal);
		Game.tick(1);
		return crystal;
	}

	private static void explode(class_243 center, float radius) {
		CLIENT.networkHandler.method_11124(new class_2664(center, radius, Optional.empty()));
	}

	/**
	 * String.valueOf turns an absent post effect into the text "null", so comparisons stay plain
	 * strings.
	 */
	private static String postEffect() {
		return String.valueOf(CLIENT.field_1773.method_62906());
	}

	/**
	 * Draws a frame first so the recorder holds that frame's world lines, then keeps only vertices
	 * of the exact RGB; an empty list means that shape was not drawn.
	 */
	private static List<VertexRecorder.Vertex> vertices(int red, int green, int blue) {
		Game.frame();
		return CLIENT.field_1773.worldVertices.vertices.stream().filter(vertex -> vertex.red() == red && vertex.green() == green && vertex.blue() == blue).toList();
	}

	private static List<?> list(String name) {
		return (List<?>) Game.get(KineticaClient.class, name);
	}

	@Test
	void aBlastWhereACrystalJustWasShakesRingsAndLayersItsSound() {
		class_1511 crystal = crystalAt(2.0, 3.0);
		CombatState.enhancedExplosionSounds = true;
		CombatState.settingsBlastLayers = 0.5F;
		// The crystal is removed and a tick passes before the blast, so the explosion must match a
		// crystal that has just gone rather than a live one.
		Game.world.removeEntity(crystal);
		Game.tick(1);
		explode(crystal.position, 6.0F);
		assertTrue(CombatState.blastPulse > 0.7F);
		// √13 is the distance from the origin to the crystal at (2, 0, 3), so the expected
		// proximity is 1 − 3.606 / 14 ≈ 0.742 for this radius-6 blast.
		assertEquals(1.0F - (float) Math.sqrt(13.0) / 14.0F, CombatState.blastProximity, 0.001F);
		assertEquals(1, list("EXPLOSION_WAVES").size());
		// All three layers play, each at audio volume times the 0.5 layer setting, and the test
		// expects exactly 0.5 for each.
		assertEquals(3, Game.sounds().stream().filter(sound -> sound.id().method_12836().equals("kinetica")).filter(sound -> sound.volume() == 0.5F).count());
		Game.tick(1);
		// The post effect is chosen on the next tick, not while the packet is handled.
		assertEquals("kinetica:combat_close", postEffect());
		assertFalse(vertices(255, 236, 210).isEmpty(), "world shockwave ring");
		class_332 frame = Game.frame();
		assertTrue((Game.rgb(frame, 100, 100) >> 16 & 0xFF) > 0x6E + 8, "white flash over the sky");
	}

	@Test
	void aBlastWithNoCrystalIsAnAnchorBlast() {
		// No crystal was near (0, 0, 5), so the handler takes the anchor branch and the crystal
		// blast pulse stays at exactly 0.
		explode(new class_243(0.0, 0.0, 5.0), 5.0F);
		assertEquals(0.0F, CombatState.blastPulse);
		assertTrue(CombatState.anchorPulse > 0.9F);
		assertEquals(1, list("ANCHOR_WAVES").size());
		Game.tick(1);
		assertEquals("kinetica:anchor", postEffect());
		assertFalse(vertices(255, 194, 102).isEmpty(), "anchor ring spokes");
		int flash = Game.rgb(Game.frame(), 100, 100);
		assertTrue((flash >> 16 & 0xFF) > (flash & 0xFF), "orange flash");
	}

	@Test
	void aUsedTotemPulsesGold() {
		CLIENT.networkHandler.method_11148(new class_2663(Game.player, (byte) 35));
		assertEquals(1.0F, CombatState.totemPulse);
		Game.tick(1);
		assertEquals("kinetica:totem", postEffect());
		int flash = Game.rgb(Game.frame(), 100, 100);
		assertTrue((flash >> 16 & 0xFF) > 0x6E + 30 && (flash >> 8 & 0xFF) > 0x9F, "gold flash over the sky");
	}

	@Test
	void theTeleportSoundAtThePlayerIsAPearlTeleport() {
		// Squared distance 100 from the origin is far beyond the handler's 2.25 limit, so this
		// sound must not count as a teleport.
		class_2767 farAway = new class_2767(class_7923.field_41172.method_10223(class_2960.method_60655("minecraft", "entity.player.teleport")).orElseThrow(), class_3419.field_15248, 0.0, 0.0, 10.0, 1.0F, 1.0F, 0L);
		CLIENT.networkHandler.method_11146(farAway);
		assertEquals(0.0F, CombatState.pearlPulse);
		// (0.5, 0, 0.5) is at squared distance 0.5, inside the limit, so the pulse jumps to 1.
		class_2767 here = new class_2767(farAway.method_11894(), class_3419.field_15248, 0.5, 0.0, 0.5, 1.0F, 1.0F, 0L);
		CLIENT.networkHandler.method_11146(here);
		assertEquals(1.0F, CombatState.pearlPulse);
		Game.tick(1);
		assertEquals("kinetica:pearl", postEffect());
	}

	@Test
	void nearbyCrystalsAreTelegraphedAndGhostForHalfASecond() throws InterruptedException {
		class_1511 crystal = crystalAt(0.0, 8.0);
		assertTrue(CombatState.crystalPulse > 0.1F);
		assertTrue(CombatState.crystalThreat > 0.4F);
		assertFalse(vertices(255, 166, 76).isEmpty(), "crystal rings and posts");
		class_332 frame = Game.frame();
		assertTrue((Game.rgb(frame, 320, 108) >> 16 & 0xFF) > 0xA0, "edge marker straight ahead");
		Game.world.removeEntity(crystal);
		Game.tick(1);
		// The removed crystal's spot still counts as a blast source right after removal. The real
		// 550 ms sleep moves past the half-second window, after which it no longer matches and its
		// rings are gone.
		assertTrue(KineticaClient.matchesCrystalBlast(crystal.position));
		Thread.sleep(550L);
		Game.tick(1);
		assertFalse(KineticaClient.matchesCrystalBlast(crystal.position));
		assertTrue(vertices(255, 166, 76).isEmpty());
	}

	@Test
	void everyPostEffectTheModAsksForHasItsDefinition() throws IllegalAccessException {
		// Each static field of type class_2960 in KineticaClient is treated as a post-effect id;
		// setting it must leave an effect active, which fails if its definition cannot be loaded.
		for (Field field : KineticaClient.class.getDeclaredFields()) {
			if (field.getType() != class_2960.class) continue;
			field.setAccessible(true);
			class_2960 id = (class_2960) field.get(null);
			((GameRendererAccess) CLIENT.field_1773).kinetica$setPostEffect(id);
			assertEquals(id, CLIENT.field_1773.method_62906());
			assertTrue(((GameRendererAccess) CLIENT.field_1773).kinetica$isPostEffectActive());
		}
	}

	@Test
	void thePostEffectIsClearedWhenNoneIsAskedForAndAnotherModsIsLeftAlone() {
		Game.player.health = 5.0F;
		Game.tick(1);
		assertEquals("kinetica:health", postEffect());
		// The effect the mod set is cleared once nothing asks for one. After an id set from
		// outside, low health no longer replaces it, so the mod only overwrites or clears an
		// effect it set itself.
		Game.player.health = 20.0F;
		Game.tick(1);
		assertNull(CLIENT.field_1773.method_62906());
		((GameRendererAccess) CLIENT.field_1773).kinetica$setPostEffect(class_2960.method_60655("minecraft", "creeper"));
		Game.player.health = 5.0F;
		Game.tick(1);
		assertEquals("minecraft:creeper", postEffect());
	}

	@Test
	void particleModeDrawsWavesEverySecondTickWithGlowAndDustColour() {
		CombatState.particleModeEnabled = true;
		KineticaClient.anchorExplosion(new class_243(0.0, 0.0, 5.0), 5.0F);
		List<Integer> spawned = new ArrayList<>();
		for (int tick = 0; tick < 4; tick++) {
			int before = CLIENT.field_1713.particles.size();
			Game.tick(1);
			spawned.add(CLIENT.field_1713.particles.size() - before);
		}
		// Four ticks spawn 48 particles in total and at least one of them spawns none, so waves
		// are emitted only on some ticks.
		assertEquals(48, spawned.stream().mapToInt(Integer::intValue).sum());
		assertTrue(spawned.contains(0));
		assertTrue(vertices(255, 142, 54).isEmpty(), "no line rings in particle mode");
		CombatState.particleModeGlow = true;
		CombatState.particleModeId = "minecraft:dust";
		CombatState.particleModeColor = "#FF0000";
		CLIENT.field_1713.particles.clear();
		// Two ticks include one emitting tick, giving all 48 at once; the first is dust tinted
		// with the parsed #FF0000 and the second is the glow particle.
		Game.tick(2);
		assertEquals(48, CLIENT.field_1713.particles.size());
		assertEquals(0xFF0000, ((class_2390) CLIENT.field_1713.particles.get(0).effect).color());
		assertEquals("minecraft:glow", class_7923.field_41180.method_10221((net.minecraft.class_2400) CLIENT.field_1713.particles.get(1).effect).toString());
	}

	@Test
	void burstModeSendsEachWaveOutOnceAlongAnEasedPathWithoutPhysics() throws ReflectiveOperationException {
		CombatState.particleModeEnabled = true;
		CombatState.particleModeBurst = true;
		class_243 center = new class_243(0.0, 1.0, 5.0);
		KineticaClient.crystalPetExplosion(center, false);
		Game.tick(1);
		List<class_703> burst = List.copyOf(CLIENT.field_1713.particles);
		assertEquals(24, burst.size());
		Game.tick(1);
		assertEquals(24, CLIENT.field_1713.particles.size(), "emitted once");
		// The flag is read by reflection to confirm the burst cleared the particle's collision.
		Field physics = class_703.class.getDeclaredField("field_3862");
		physics.setAccessible(true);
		assertFalse(physics.getBoolean(burst.get(0)));
		class_703 first = burst.get(0);
		Game.tick(3);
		double reach = 2.0 * 0.7;
		// Reach is 2 × 0.7 = 1.4 blocks. After four ticks in total the particle sits at 1.4 × (1 −
		// 0.6³) = 1.4 × 0.784 ≈ 1.098, an eased path at progress 0.4, and six more ticks put it at
		// full reach.
		assertEquals(reach * (1.0 - Math.pow(1.0 - 0.4, 3)), new class_243(first.x, first.y, first.z).method_1022(center), 0.001);
		Game.tick(6);
		assertEquals(reach, new class_243(first.x, first.y, first.z).method_1022(center), 0.001);
	}

	@Test
	void aPlayerWhoDiesBurstsWhenExplodePlayersIsOn() {
		CombatState.particleModeExplodePlayers = true;
		class_742 other = new class_742();
		other.position = new class_243(4.0, 0.0, 4.0);
		Game.world.addEntity(other);
		Game.tick(1);
		// A living player spawns nothing; the tick its health reaches 0 spawns one 24-particle
		// burst of type class_2400.
		assertEquals(0, CLIENT.field_1713.particles.size());
		other.health = 0.0F;
		Game.tick(1);
		assertEquals(24, CLIENT.field_1713.particles.size());
		assertInstanceOf(net.minecraft.class_2400.class, CLIENT.field_1713.particles.get(0).effect);
	}
}
