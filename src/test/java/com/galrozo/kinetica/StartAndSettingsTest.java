/*
 * Checks what the mod's start leaves behind, the settings round trip, the three keys and the
 * first-run setup screen. Start checks read the registered key bindings, HUD elements and Fabric
 * event listener counts. Settings checks save through CombatState.save, edit the properties file
 * directly and load it back with CombatState.load. Each key press goes through CLIENT.pressKey and
 * is followed by a tick before its effect is checked.
 */
package com.galrozo.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import com.galrozo.kinetica.mixin.GameRendererAccess;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_304;
import net.minecraft.class_332;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mod start, settings persistence, the panic and Sword PvP keys, first-run setup. */
class StartAndSettingsTest {
	@BeforeEach
	void fresh() {
		Game.fresh();
	}

	@Test
	void modStartLoadsTheConfigAndRegistersEveryPart() {
		assertEquals("#12AB34", CombatState.playtesterComboHexColor);
		// There are three bindings in this order, with codes 80, 79 and 75, and the first sits in
		// the kinetica:main category.
		assertEquals(List.of("key.kinetica.panic", "key.kinetica.settings", "key.kinetica.sword_mode"), class_304.ALL.stream().map(class_304::translationKey).toList());
		assertEquals(List.of(80, 79, 75), class_304.ALL.stream().map(class_304::code).toList());
		assertEquals("kinetica:main", class_304.ALL.get(0).category().id().toString());
		assertEquals(1, HudElementRegistry.ELEMENTS.size());
		// These counts are exact, so adding or removing a registration on any of these events
		// changes them.
		assertEquals(4, Game.listeners(WorldRenderEvents.BEFORE_DEBUG_RENDER));
		assertEquals(1, Game.listeners(ClientEntityEvents.ENTITY_LOAD));
		assertEquals(1, Game.listeners(ClientEntityEvents.ENTITY_UNLOAD));
		assertEquals(2, Game.listeners(ClientPreAttackCallback.EVENT));
		assertEquals(1, Game.listeners(AttackEntityCallback.EVENT));
		assertEquals(1, Game.listeners(ClientTickEvents.END_CLIENT_TICK));
		// field_1773 must implement the mixin accessor interface.
		assertInstanceOf(GameRendererAccess.class, Game.CLIENT.field_1773);
	}

	@Test
	void settingsAreSavedWithEveryKeyAndReadBackClampedOrFallingBack() throws IOException {
		// Values are saved exactly as set: 1.25 and 1.5 are written unchanged.
		CombatState.settingsCamera = 1.25F;
		SwordPvpState.setValue("strength", 1.5F);
		CombatState.save();
		Properties saved = Game.config();
		assertEquals("1.25", saved.getProperty("camera"));
		assertEquals("1.5", saved.getProperty("swordPvp.strength"));
		// Every toggle and every sound slot gets its own swordPvp. key.
		for (SwordPvpState.ToggleSpec spec : SwordPvpState.TOGGLES) assertTrue(saved.containsKey("swordPvp." + spec.key()), spec.key());
		for (String slot : SwordPvpState.SOUND_SLOTS) assertTrue(saved.containsKey("swordPvp.sound." + slot), slot);
		assertTrue(saved.containsKey("playtesterDragonFlightSpeed"));

		// Each edit tests one load rule. Camera 9 becomes 1.5, the unparsable visual keeps its
		// current 0.7, particleModeCount 5000 becomes 300, and "blue" falls back to #9BDDF5.
		// Crystal size 0.2 ends at 1.0, strength -3 becomes 0, and "Rainbow" falls back to Per
		// enchantment.
		saved.setProperty("camera", "9");
		saved.setProperty("visual", "not a number");
		saved.setProperty("particleModeCount", "5000");
		saved.setProperty("particleModeColor", "blue");
		saved.setProperty("playtesterCrystalSize", "0.2");
		saved.setProperty("swordPvp.strength", "-3");
		saved.setProperty("swordPvp.colorMode", "Rainbow");
		try (OutputStream stream = Files.newOutputStream(Game.RUN.resolve("config/kinetica.properties"))) {
			saved.store(stream, null);
		}
		// Set just before the load, so that keeping 0.7 shows the bad value was ignored.
		CombatState.settingsVisual = 0.7F;
		CombatState.load();
		assertEquals(1.5F, CombatState.settingsCamera);
		assertEquals(0.7F, CombatState.settingsVisual);
		assertEquals(300, CombatState.particleModeCount);
		assertEquals("#9BDDF5", CombatState.particleModeColor);
		assertEquals(1.0F, CombatState.playtesterCrystalSize);
		assertEquals(0.0F, SwordPvpState.value("strength"));
		assertEquals("Per enchantment", SwordPvpState.colorMode());
	}

	@Test
	void panicKeyTurnsEveryEffectOffAndBackOn() {
		CombatState.takenPulse = 1.0F;
		// Key 80 and a tick turn panic on: fovOffset is 0, and the centre and corner pixels match,
		// so takenPulse draws no border.
		Game.CLIENT.pressKey(80);
		Game.tick(1);
		assertTrue(CombatState.panic);
		assertEquals(0.0F, CombatState.fovOffset());
		class_332 frame = Game.frame();
		assertEquals(Game.rgb(frame, 320, 180), Game.rgb(frame, 2, 2));
		CombatState.enhancedExplosionSounds = true;
		// An explosion packet at a crystal's position, with enhancedExplosionSounds on, must add
		// no blast. sounds while in panic.
		class_1511 crystal = new class_1511();
		crystal.position = new class_243(2.0, 0.0, 3.0);
		Game.world.addEntity(crystal);
		Game.tick(1);
		Game.CLIENT.networkHandler.method_11124(new class_2664(crystal.position, 6.0F, Optional.empty()));
		assertTrue(Game.sounds().stream().noneMatch(sound -> sound.id().method_12832().startsWith("blast.")), "no blast layers in panic");

		// The second press turns panic off, and the same takenPulse of 1 draws the border again.
		CombatState.takenPulse = 1.0F;
		Game.CLIENT.pressKey(80);
		Game.tick(1);
		assertFalse(CombatState.panic);
		frame = Game.frame();
		assertTrue(Game.rgb(frame, 2, 180) != Game.rgb(frame, 320, 100), "the red border is back");
	}

	@Test
	void swordPvpKeyFlipsTheMasterToggleAndSavesIt() throws IOException {
		// Each press of 75 followed by a tick flips enabled and saves it, first as false and then
		// as true.
		Game.CLIENT.pressKey(75);
		Game.tick(1);
		assertFalse(SwordPvpState.enabled("enabled"));
		assertEquals("false", Game.config().getProperty("swordPvp.enabled"));
		Game.CLIENT.pressKey(75);
		Game.tick(1);
		assertEquals("true", Game.config().getProperty("swordPvp.enabled"));
	}

	@Test
	void firstRunSetupOpensOnceAndDoneCompletesIt() throws IOException {
		// With setupComplete false, one tick opens SetupScreen. "Open settings" leads to
		// EffectsScreen, and its "Save & Quit" returns to setup rather than closing. "Done" clears
		// the screen and saves setupComplete, and two more ticks must not reopen it.
		CombatState.setupComplete = false;
		Game.tick(1);
		assertInstanceOf(SetupScreen.class, Game.CLIENT.field_1755);
		assertTrue(Game.frame().texts.contains("O: open the settings"));
		Game.button("Open settings").press();
		assertInstanceOf(EffectsScreen.class, Game.CLIENT.field_1755);
		Game.button("Save & Quit").press();
		assertInstanceOf(SetupScreen.class, Game.CLIENT.field_1755);
		Game.button("Done").press();
		assertNull(Game.CLIENT.field_1755);
		assertTrue(CombatState.setupComplete);
		assertEquals("true", Game.config().getProperty("setupComplete"));
		Game.tick(2);
		assertNull(Game.CLIENT.field_1755);
	}

	@Test
	void escapeAlsoCompletesSetupButSetupWaitsForAnOpenScreen() {
		CombatState.setupComplete = false;
		// While another screen is open, the tick leaves it in place. After it is closed, key 256
		// leaves no screen open and setupComplete ends up true.
		Game.CLIENT.method_1507(new EffectsScreen(null));
		Game.tick(1);
		assertInstanceOf(EffectsScreen.class, Game.CLIENT.field_1755);
		Game.CLIENT.method_1507(null);
		Game.tick(1);
		Game.CLIENT.pressKey(256);
		assertNull(Game.CLIENT.field_1755);
		assertTrue(CombatState.setupComplete);
	}
}
