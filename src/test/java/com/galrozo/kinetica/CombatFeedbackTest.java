/*
 * Drives the mod's combat feedback through Game and checks the results. Each test starts from
 * Game.fresh with one target placed two blocks ahead. It then changes the player, the target or
 * network input, runs tick or frame, and reads CombatState pulses, the recorded sounds and pixels
 * of the rendered frame. Tests that check a cooldown sleep on the real clock between ticks,
 * because pulses are released by elapsed time rather than by tick count. The helper red reads one
 * pixel's red channel, so border and tint checks can compare one place in a frame with another.
 */
package com.galrozo.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1140;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_418;
import net.minecraft.class_8143;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Camera, damage taken, hits dealt, mace, spear and Lunge, low health, death. */
class CombatFeedbackTest {
	/**
	 * Rebuilt for each test by Game.target, after Game.fresh, so it lives in that test's new
	 * world.
	 */
	private class_1309 target;

	@BeforeEach
	void fresh() {
		Game.fresh();
		target = Game.target();
	}

	private void hit(float damage) {
		Game.hit(target, damage);
	}

	/**
	 * Shifts out green and blue, then masks one byte: for example, 0xFF3010 gives 0xFF, which is
	 * 255.
	 */
	private static int red(class_332 frame, int x, int y) {
		return Game.rgb(frame, x, y) >> 16 & 0xFF;
	}

	@Test
	void fovAndViewFollowAMaceHitButStayPutInPanic() {
		Game.frame();
		// With no pulse active, the fov rests at exactly 70.
		assertEquals(70.0F, Game.CLIENT.field_1773.fov, 0.01F);
		Game.player.mainHand = new class_1799(class_1802.field_49814);
		hit(10.0F);
		Game.frame();
		// A mace hit must move the fov more than one degree away from 70 and tilt the view.
		assertTrue(Math.abs(Game.CLIENT.field_1773.fov - 70.0F) > 1.0F);
		assertTrue(Game.CLIENT.field_1773.viewRotation.angle() > 0.001F);
		// Panic must bring both fov and view back to rest on the very next frame, straight after
		// the hit.
		CombatState.panic = true;
		Game.frame();
		assertEquals(70.0F, Game.CLIENT.field_1773.fov, 0.001F);
		assertEquals(0.0F, Game.CLIENT.field_1773.viewRotation.angle(), 0.0001F);
	}

	@Test
	void sprintingWidensTheFov() {
		Game.player.sprinting = true;
		Game.player.velocity = new class_243(0.0, 0.0, 0.3);
		Game.frame();
		// Velocity 0.3 along z while sprinting gives 70 + 0.24 * 8 + 0.65 = 70 + 1.92 + 0.65 =
		// 72.57.
		assertEquals(70.0F + (0.24F * 8.0F + 0.65F), Game.CLIENT.field_1773.fov, 0.01F);
	}

	@Test
	void healthLossPulsesTheHudFromTheAttackerSideOncePer150Ms() throws InterruptedException {
		class_1309 attacker = new class_1309();
		// An attacker three blocks along x must be reported as damageDirection -1.
		attacker.position = new class_243(3.0, 0.0, 0.0);
		Game.player.attacker = attacker;
		Game.player.health = 14.0F;
		Game.tick(1);
		assertTrue(CombatState.takenPulse > 0.9F);
		assertEquals(-1.0F, CombatState.damageDirection);
		class_332 frame = Game.frame();
		// The edge pixel at x 2 must be redder than an inner pixel by more than 8. The arc must
		// show at x 298 and be absent at x 342, which are 22 pixels either side of x 320.
		assertTrue(red(frame, 2, 180) > red(frame, 320, 100) + 8, "red border");
		assertTrue(red(frame, 298, 180) > 150, "damage arc on the attacker's side");
		assertTrue(red(frame, 342, 180) < 150);

		// Zeroed so that the effect of each packet below can be read on its own.
		CombatState.takenPulse = 0.0F;
		// This packet for the player's own id arrives within 150 ms of the tick-driven pulse, so
		// it adds nothing. One for the target's id never pulses. After 160 ms, the player's id
		// pulses again, to 0.85.
		Game.CLIENT.networkHandler.method_49034(new class_8143(Game.player.method_5628()));
		assertEquals(0.0F, CombatState.takenPulse);
		Thread.sleep(160L);
		Game.CLIENT.networkHandler.method_49034(new class_8143(target.method_5628()));
		assertEquals(0.0F, CombatState.takenPulse);
		Game.CLIENT.networkHandler.method_49034(new class_8143(Game.player.method_5628()));
		assertEquals(0.85F, CombatState.takenPulse, 0.001F);
	}

	@Test
	void aConfirmedHitPulsesAndDrawsTheHitMarkerOnlyAfterAnAttack() {
		// Health falling without any attack click first must not count as a dealt hit.
		target.health -= 3.0F;
		Game.tick(1);
		assertEquals(0.0F, CombatState.dealtPulse);
		hit(3.0F);
		assertTrue(CombatState.dealtPulse > 0.9F);
		class_332 frame = Game.frame();
		// A blue channel above 200 at x 315 is the hit marker.
		assertTrue((Game.rgb(frame, 315, 180) & 0xFF) > 200, "hit marker");
	}

	@Test
	void maceImpactsFollowTheirEnchantmentProfile() {
		// Each enchantment set must choose its own MaceProfile, with its own pulse and sounds.
		Game.player.mainHand = new class_1799(class_1802.field_49814).enchant(class_1893.field_50157, 1);
		hit(10.0F);
		assertEquals(CombatState.MaceProfile.DENSITY, CombatState.activeMaceProfile);
		assertTrue(CombatState.macePulse > 0.9F);
		assertTrue(CombatState.cameraPitchKick() > 0.0F);
		assertEquals(1, Game.sounds("block.anvil.land").size());
		class_332 frame = Game.frame();
		// 0x6E + 30 = 140, so red above 140 over the sky is the Density tint.
		assertTrue(red(frame, 100, 100) > 0x6E + 30, "warm Density tint over the sky");

		// Cleared so that the second hit's sounds are counted alone.
		Game.sounds().clear();
		Game.player.mainHand = new class_1799(class_1802.field_49814).enchant(class_1893.field_50158, 1).enchant(class_1893.field_50159, 1);
		hit(10.0F);
		assertEquals(CombatState.MaceProfile.BREACH, CombatState.activeMaceProfile);
		assertTrue(CombatState.windBurstPulse > 0.5F);
		assertEquals(1, Game.sounds("item.trident.hit").size());
		assertEquals(1, Game.sounds("entity.wind_charge.wind_burst").size());
	}

	@Test
	void aChargedSpearShowsItsBarAndHitsOnRelease() throws InterruptedException {
		Game.player.usingItem = true;
		Game.player.activeItem = new class_1799(class_1802.field_63386);
		// The target is placed under field_1765 so that the release has something to hit.
		Game.CLIENT.field_1765 = new class_3966(target);
		Game.tick(1);
		// 300 ms of real time between two ticks is what builds spearCharge past 0.2.
		Thread.sleep(300L);
		Game.tick(1);
		assertTrue(CombatState.spearCharge > 0.2F);
		class_332 frame = Game.frame();
		// A green channel above 0xD0 at this pixel is the charge bar.
		assertTrue((Game.rgb(frame, 297, 198) >> 8 & 0xFF) > 0xD0, "charge bar");
		// Ending use and then losing 6 health on the next tick is read as the spear's hit.
		Game.player.usingItem = false;
		Game.tick(1);
		target.health -= 6.0F;
		Game.tick(1);
		assertTrue(CombatState.spearPulse > 0.5F);
		assertEquals(1, Game.sounds("item.trident.hit").size());
	}

	@Test
	void aLungeLaunchPulsesAndPlaysItsSound() {
		Game.player.usingItem = true;
		Game.player.activeItem = new class_1799(class_1802.field_63384).enchant(class_1893.field_63420, 1);
		Game.tick(1);
		// A velocity of 0.6 on the tick after use begins counts as a launch. The 1.2 on the very
		// next tick falls inside the 850 ms cooldown, so the riptide count stays at 1.
		Game.player.velocity = new class_243(0.0, 0.0, 0.6);
		Game.tick(1);
		assertTrue(CombatState.lungePulse > 0.5F);
		assertEquals(1, Game.sounds("item.trident.riptide_1").size());
		Game.player.velocity = new class_243(0.0, 0.0, 1.2);
		Game.tick(1);
		assertEquals(1, Game.sounds("item.trident.riptide_1").size(), "850 ms cooldown");
	}

	@Test
	void lowHealthBeatsAtMostEvery1050MsAndTiersThePostEffect() {
		Game.player.health = 5.0F;
		// Two ticks at 5 health give one heartbeat and the health post effect.
		Game.tick(2);
		assertEquals(1, Game.sounds("entity.warden.heartbeat").size());
		assertEquals("kinetica:health", String.valueOf(Game.CLIENT.field_1773.method_62906()));
		// Each lower health picks a stronger effect id: 5 gives health, 3 gives health_low and 1
		// gives health_critical. These ticks all come within 1050 ms, so the heartbeat count stays
		// at 1.
		Game.player.health = 3.0F;
		Game.tick(1);
		assertEquals("kinetica:health_low", String.valueOf(Game.CLIENT.field_1773.method_62906()));
		assertTrue(CombatState.panicSway > 0.0F);
		Game.player.health = 1.0F;
		Game.tick(1);
		assertEquals("kinetica:health_critical", String.valueOf(Game.CLIENT.field_1773.method_62906()));
		assertEquals(1, Game.sounds("entity.warden.heartbeat").size());
	}

	@Test
	void deathBlacksOutTheDeathScreenAndPlaysFourDuckedEchoes() throws InterruptedException {
		Game.player.health = 0.0F;
		Game.tick(1);
		assertInstanceOf(class_418.class, Game.CLIENT.field_1755);
		assertEquals(1.0F, CombatState.deathBlackout());
		assertEquals(0, Game.rgb(Game.frame(), 320, 180), "the death screen is blacked out");
		// Closing the death screen with method_1507(null) must still leave the HUD frame black.
		Game.CLIENT.method_1507(null);
		assertEquals(0, Game.rgb(Game.frame(), 320, 180), "so is the HUD");
		Game.tick(1);
		// 700 ms between the two ticks lets all four echoes play.
		Thread.sleep(700L);
		Game.tick(1);
		List<class_1140.Played> echoes = Game.sounds("block.beacon.deactivate");
		assertEquals(4, echoes.size());
		assertEquals(0.68F, echoes.get(0).pitch(), 0.001F);
		// The first echo's volume is 0.13 * (1 - 0.62) = 0.0494, at pitch 0.68. The fourth echo
		// falls to pitch 0.41.
		assertEquals(0.13F * (1.0F - 0.62F), echoes.get(0).volume(), 0.001F);
		assertEquals(0.41F, echoes.get(3).pitch(), 0.001F);
	}
}
