/*
 * Opens the settings screen with key 79 before each test, then drives its widgets by index or by
 * label. It checks the CombatState and SwordPvpState values and the saved config that result. The
 * indices rely on a fixed layout: the nine category buttons come first; for Mace and Sword PvP,
 * page buttons follow from index 9; then comes the content; and the footer holds Save & Quit.
 * restoreWindow sets the height back to 360 after each test, because one test shrinks it to force
 * scrolling.
 */
package com.galrozo.kinetica;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The settings screen and its Sword PvP panel. */
class SettingsScreenTest {
	@BeforeEach
	void open() {
		Game.fresh();
		Game.CLIENT.pressKey(79);
		Game.tick(1);
		assertInstanceOf(EffectsScreen.class, Game.CLIENT.field_1755);
	}

	@AfterEach
	void restoreWindow() {
		Game.CLIENT.method_22683().height = 360;
	}

	private static void press(int widget) {
		((class_4185) Game.widgets().get(widget)).press();
	}

	private static String text(String key) {
		// Translates the key, so labels are matched as shown on screen rather than as raw keys.
		return class_2561.method_43471(key).method_10851();
	}

	private static void assertNoRawKey() {
		for (class_339 widget : Game.widgets()) {
			// A label or tooltip that still contains kinetica. is an untranslated key; the failure
			// message shows the offending text.
			assertFalse(widget.method_25369().method_10851().contains("kinetica."), widget.method_25369().method_10851());
			if (widget.tooltip() != null) assertFalse(widget.tooltip().text().method_10851().contains("kinetica."), widget.tooltip().text().method_10851());
		}
		assertTrue(Game.frame().texts.stream().noneMatch(text -> text.contains("kinetica.")));
	}

	@Test
	void everyCategoryAndPageBuildsWithoutARawKey() {
		for (int category = 0; category < 9; category++) {
			press(category);
			assertNoRawKey();
			String name = Game.widgets().get(category).method_25369().method_10851();
			// Only Mace (5 pages) and the Sword PvP category have page buttons; every other
			// category loops over zero pages.
			int pages = name.equals("Mace") ? 5 : name.equals(text("kinetica.sword_pvp.category")) ? SwordPvpState.PAGES.size() : 0;
			for (int page = 0; page < pages; page++) {
				press(9 + page);
				assertNoRawKey();
			}
		}
	}

	@Test
	void slidersTogglesAndSaveAndQuitChangeAndKeepTheSettings() throws IOException {
		class_357 camera = (class_357) Game.widgets().get(9);
		// Halfway along the slider gives 0.75, and the label shows 75%.
		camera.slideTo(0.5);
		assertEquals(0.75F, CombatState.settingsCamera, 0.001F);
		assertEquals("Camera strength  75%", camera.method_25369().method_10851());
		// HUD is index 7 among the nine category labels.
		press(List.of("Camera", "Mace", "Sword PvP", "Particles", "Visuals", "Events", "Audio", "HUD", "Cosmetics").indexOf("HUD"));
		Game.button("Intensity meter: Off").press();
		assertTrue(CombatState.showMeter);
		// Toggling saves the config at once, before Save & Quit is pressed.
		assertEquals("true", Game.config().getProperty("showMeter"));
		Game.button("Save & Quit").press();
		assertNull(Game.CLIENT.field_1755);
	}

	@Test
	void particleSearchFiltersPagesAndSelects() throws IOException {
		press(3);
		class_342 search = (class_342) Game.widgets().stream().filter(class_342.class::isInstance).findFirst().orElseThrow();
		// "FL" matches minecraft:flame and leaves a single page, so Next is inactive; an empty
		// search brings paging back.
		search.method_1852("FL");
		assertEquals("minecraft:flame", Game.button("minecraft:flame").method_25369().method_10851());
		assertFalse(Game.button("Next").field_22763);
		search.method_1852("");
		assertTrue(Game.button("Next").field_22763);
		Game.button("Next").press();
		assertTrue(Game.button("Previous").field_22763);
		Game.button("minecraft:end_rod").press();
		assertEquals("minecraft:end_rod", CombatState.particleModeId);
		// The selected entry's label gains a leading "* ".
		assertEquals("* minecraft:end_rod", Game.button("* minecraft:end_rod").method_25369().method_10851());
		assertEquals("minecraft:end_rod", Game.config().getProperty("particleModeId"));
	}

	@Test
	void theWheelAndPageKeysScrollTheContentButNotTheFooter() {
		// A height of 240, with the screen reopened through method_1507 so it lays out again at
		// that height, makes the content overflow.
		Game.CLIENT.method_22683().height = 240;
		Game.CLIENT.method_1507(Game.CLIENT.field_1755);
		press(2);
		press(9 + SwordPvpState.PAGES.indexOf("Sword"));
		// The first widget after the Sword PvP page buttons is the first content widget.
		class_339 first = Game.widgets().get(9 + SwordPvpState.PAGES.size());
		class_339 footer = Game.button("Save & Quit");
		int top = first.method_46427();
		// One wheel notch (-1) over the content moves it up by 20 while the footer stays at 212.
		// Key 267 scrolls further and hides the first widget, two presses of 266 bring it back to
		// top, and the wheel over the header at y 5 is not handled.
		assertTrue(Game.CLIENT.field_1755.method_25401(320, top + 1, 0, -1));
		assertEquals(top - 20, first.method_46427());
		assertEquals(212, footer.method_46427());
		Game.CLIENT.pressKey(267);
		assertTrue(first.method_46427() < top - 20);
		assertFalse(first.field_22764);
		Game.CLIENT.pressKey(266);
		Game.CLIENT.pressKey(266);
		assertEquals(top, first.method_46427());
		assertFalse(Game.CLIENT.field_1755.method_25401(320, 5, 0, -1), "over the header");
	}

	@Test
	void swordPvpPanelPresetsColoursStylesSoundsAndReset() {
		press(2);
		press(9 + SwordPvpState.PAGES.indexOf("Slashes"));
		// The subtle preset sets slashBrightness to 0.65, and the style button moves to "Ribbon +
		// particles".
		Game.button(text("kinetica.sword_pvp.subtle")).press();
		assertEquals(0.65F, SwordPvpState.value("slashBrightness"), 0.001F);
		Game.button(text("kinetica.sword_pvp.particle_style")).press();
		assertEquals("Ribbon + particles", SwordPvpState.particleSlashStyle());
		press(9 + SwordPvpState.PAGES.indexOf("Visuals"));
		Game.button(text("kinetica.sword_pvp.color_mode")).press();
		assertEquals("Custom", SwordPvpState.colorMode());
		class_342 custom = (class_342) Game.widgets().stream().filter(class_342.class::isInstance).findFirst().orElseThrow();
		// Five hex digits are rejected and the colour stays #E8F4FF; six digits are kept exactly
		// as typed, in lower case.
		custom.method_1852("12ab3");
		assertEquals("#E8F4FF", SwordPvpState.customColor());
		custom.method_1852("12ab34");
		assertEquals("#12ab34", SwordPvpState.customColor());
		press(9 + SwordPvpState.PAGES.indexOf("Audio"));
		// The slot moves on to "Sword full charge". Its label is rebuilt from that slot's
		// translated name, and the sound button must show the new slot's sound.
		Game.button(text("kinetica.sword_pvp.sound_slot")).press();
		assertEquals("Sword full charge", SwordPvpState.selectedSoundSlot());
		assertEquals(class_2561.method_43469("kinetica.sword_pvp.sound_slot", class_2561.method_43471("kinetica.sword_pvp.sound_slot.sword_full_charge")).method_10851(), Game.button(text("kinetica.sword_pvp.sound_slot")).method_25369().method_10851());
		class_4185 sound = Game.button(text("kinetica.sword_pvp.sound_value"));
		assertEquals(class_2561.method_43469("kinetica.sword_pvp.sound_value", SwordPvpState.selectedSound()).method_10851(), sound.method_25369().method_10851(), "the new slot's sound");
		sound.press();
		assertEquals("minecraft:entity.player.attack.weak", SwordPvpState.selectedSound());
		class_357 volume = (class_357) Game.widgets().stream().filter(widget -> widget instanceof class_357 && widget.method_25369().method_10851().startsWith(text("kinetica.sword_pvp.sound_volume"))).findFirst().orElseThrow();
		volume.slideTo(0.8);
		assertEquals(0.8F, SwordPvpState.selectedSoundVolume(), 0.001F);
		// Reset returns the slot volume to 0.45 and the colour mode to Per enchantment.
		Game.button(text("kinetica.sword_pvp.reset")).press();
		assertEquals(0.45F, SwordPvpState.selectedSoundVolume());
		assertEquals("Per enchantment", SwordPvpState.colorMode());
		press(9);
		// Index 9 is the first Sword PvP page button, and its page must show a label ending in ":
		// 100%".
		assertTrue(Game.widgets().stream().anyMatch(widget -> widget.method_25369().method_10851().endsWith(": 100%")), "Mode strength reads 100%");
	}
}
