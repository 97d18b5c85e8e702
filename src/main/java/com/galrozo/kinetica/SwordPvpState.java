/*
 * Holds the client-side settings and live effect state for a melee and ranged combat feedback
 * mode. Slider and toggle definitions are spec lists. Their current values live in static maps,
 * which reset fills at class load and save/load copy to and from Properties under the "swordPvp."
 * prefix. Event entry points such as hit, incomingDamage, shieldBlockSound, crossbowFired,
 * bowReleased and sonicImpact push shared transient values: slash progress, scale, angle and
 * colour, camera pitch and yaw, and an FOV pulse. tick decays those values, and getters hand them
 * to rendering code, returning zero for several when the mode is off. Sound cues go through
 * playSound, which uses each slot's configured id, volume and pitch.
 */
package com.galrozo.kinetica;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1893;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Static-only holder; every field and method is static, so there is one shared state for the whole
 * client.
 */
@Environment(EnvType.CLIENT)
public final class SwordPvpState {
    /**
     * Settings page names; each SliderSpec and ToggleSpec carries one of these strings in its page
     * component so a settings screen can group entries.
     */
    public static final List<String> PAGES = List.of(
            "General",
            "Sword",
            "Axe",
            "Shield",
            "Bow",
            "Crossbow",
            "Slashes",
            "Visuals",
            "Audio"
    );

    /**
     * Named sound slots that playSound callers pass in; each slot gets an id, volume and pitch in
     * the maps below. The 26 entries also define the order cycleSoundSlot walks.
     */
    public static final List<String> SOUND_SLOTS = List.of(
            "Sword plain",
            "Sword full charge",
            "Sword flick",
            "Sword crit",
            "Sharpness",
            "Fire Aspect",
            "Knockback",
            "Sweeping Edge",
            "Smite",
            "Bane",
            "Looting kill",
            "Axe slam",
            "Shield block",
            "Shield parry",
            "Bow draw",
            "Bow full charge",
            "Bow release",
            "Flame",
            "Infinity",
            "Crossbow loaded",
            "Crossbow fire",
            "Quick Charge",
            "Sonic crack",
            "Sonic flyby",
            "Kill flourish",
            "Perfect timing"
    );

    /**
     * Allowed sound ids for a slot. load rejects any stored id not in this list, and
     * cycleSelectedSound steps through it in order; "None" makes playSound return without playing.
     */
    public static final List<String> SOUND_CHOICES = List.of(
            "None",
            "minecraft:entity.player.attack.sweep",
            "minecraft:entity.player.attack.strong",
            "minecraft:entity.player.attack.weak",
            "minecraft:entity.player.attack.crit",
            "minecraft:entity.player.attack.knockback",
            "minecraft:block.amethyst_block.chime",
            "minecraft:item.firecharge.use",
            "minecraft:block.beacon.activate",
            "minecraft:entity.spider.hurt",
            "minecraft:entity.experience_orb.pickup",
            "minecraft:block.anvil.land",
            "minecraft:item.shield.break",
            "minecraft:block.glass.break",
            "minecraft:item.shield.block",
            "minecraft:item.break",
            "minecraft:item.crossbow.loading_middle",
            "minecraft:item.crossbow.loading_start",
            "minecraft:item.crossbow.loading_end",
            "minecraft:entity.arrow.shoot",
            "minecraft:entity.arrow.hit_player",
            "minecraft:entity.player.levelup",
            "minecraft:item.elytra.flying",
            "minecraft:item.crossbow.shoot",
            "minecraft:entity.firework_rocket.blast",
            "minecraft:entity.warden.sonic_boom",
            "minecraft:entity.generic.explode",
            "minecraft:block.note_block.chime",
            "minecraft:block.amethyst_block.resonate"
    );

    /**
     * Every numeric setting with its page, key, label, help text, default, minimum and maximum.
     * setValue, load and readFloat-style clamping all use the minimum and maximum here, and reset
     * copies each default into SLIDER_VALUES.
     */
    public static final List<SliderSpec> SLIDERS = List.of(
            new SliderSpec("General", "strength", "Mode strength", "Sets the overall response. Low values stay subtle; high values make all Sword PvP effects stronger.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("General", "chargeThreshold", "Full-charge threshold", "Sets the attack cooldown needed for a full slash. Low values count more attacks as charged; high values require a near-full cooldown.", 0.9F, 0.5F, 1.0F),
            new SliderSpec("General", "comboWindow", "Combo window", "Sets how long hits can be apart and still count as a combo. Low values reset quickly; high values allow longer gaps.", 2.0F, 0.5F, 5.0F),

            new SliderSpec("Sword", "swordIntensity", "Sword intensity", "Sets sword camera, slash, and sound strength. Low values are light; high values feel sharper.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Sword", "swordDuration", "Slash duration", "Sets how long the slash stays visible. Low values are quick; high values linger longer.", 0.5F, 0.4F, 1.5F),
            new SliderSpec("Sword", "swordLength", "Slash length", "Sets the width of the slash. Low values make a short flick; high values make a broad arc.", 0.65F, 0.2F, 1.0F),
            new SliderSpec("Sword", "swordThickness", "Slash thickness", "Sets the stroke thickness. Low values are fine lines; high values are bold.", 0.5F, 0.15F, 1.0F),
            new SliderSpec("Sword", "profilePlain", "Plain profile strength", "Sets unenchanted sword feedback. Low values are restrained; high values are stronger.", 0.7F, 0.0F, 2.0F),
            new SliderSpec("Sword", "profileSharpness", "Sharpness profile strength", "Sets Sharpness feedback. Low values are subtle; high values are crisp and forceful.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Sword", "profileFire", "Fire Aspect profile strength", "Sets Fire Aspect feedback. Low values are warm accents; high values are brighter.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Sword", "profileKnockback", "Knockback profile strength", "Sets Knockback feedback. Low values are small; high values give a stronger shove.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Sword", "profileSweep", "Sweeping Edge profile strength", "Sets Sweeping Edge feedback. Low values are narrow; high values make broader arcs.", 1.1F, 0.0F, 2.0F),
            new SliderSpec("Sword", "profileSmite", "Smite profile strength", "Sets Smite feedback. Low values are soft; high values make the gold flash more visible.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Sword", "profileBane", "Bane profile strength", "Sets Bane of Arthropods feedback. Low values are subtle; high values make the venom tint stronger.", 1.0F, 0.0F, 2.0F),

            new SliderSpec("Axe", "axeIntensity", "Axe intensity", "Sets axe impact strength. Low values are controlled; high values are heavier.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Axe", "axeMultiplier", "Axe weight", "Scales axe feedback over sword feedback. Low values are lighter; high values are heavier.", 1.35F, 0.5F, 2.5F),
            new SliderSpec("Axe", "axeDuration", "Axe slam duration", "Sets how long the overhead slash remains. Low values are brief; high values linger.", 0.55F, 0.4F, 1.5F),

            new SliderSpec("Shield", "shieldIntensity", "Shield intensity", "Sets block and parry response strength. Low values are soft; high values are more forceful.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Shield", "parryWindow", "Parry window", "Sets the client-side time window after raising a shield. Low values are strict; high values are forgiving.", 5.0F, 1.0F, 10.0F),

            new SliderSpec("Bow", "bowIntensity", "Bow intensity", "Sets bow draw and release feedback. Low values are subtle; high values are more pronounced.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Bow", "bowTrailLength", "Arrow trail length", "Sets how long arrow streaks appear. Low values fade quickly; high values leave longer streaks.", 0.35F, 0.1F, 1.0F),

            new SliderSpec("Crossbow", "crossbowIntensity", "Crossbow intensity", "Sets crossbow recoil and cue strength. Low values are light; high values are stronger.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Crossbow", "sonicIntensity", "Sonic boom strength", "Sets the piercing shot response. Low values are subtle; high values are stronger.", 1.0F, 0.0F, 2.0F),
            new SliderSpec("Crossbow", "sonicRange", "Sonic boom range", "Sets how far a sonic shot can trigger its flyby cue. Low values are close; high values reach farther.", 24.0F, 6.0F, 48.0F),
            new SliderSpec("Crossbow", "sonicDelay", "Sonic cue distance", "Sets the distance a sonic shot travels before its second cue. Low values play sooner; high values wait longer.", 6.0F, 2.0F, 16.0F),

            new SliderSpec("Slashes", "slashBrightness", "Brightness / glow strength", "Sets how bright the world slash appears. Values above 100% make the glow wider and stronger.", 1.5F, 0.0F, 2.5F),
            new SliderSpec("Slashes", "coreThickness", "Core thickness", "Sets the width of the bright center line. Higher values make the slash easier to see.", 48.0F, 8.0F, 100.0F),
            new SliderSpec("Slashes", "glowWidth", "Glow width", "Sets the width of the colored edge around the slash.", 110.0F, 20.0F, 220.0F),
            new SliderSpec("Slashes", "arcSize", "Arc size", "Sets the size of the slash around the target in blocks.", 1.7F, 0.8F, 3.0F),
            new SliderSpec("Slashes", "worldSlashDuration", "World slash duration", "Sets how long the world slash sweeps and fades. The minimum keeps it visible for about eight ticks.", 0.5F, 0.4F, 1.5F),
            new SliderSpec("Slashes", "distanceBoost", "Distance boost", "Makes distant target slashes slightly larger so they stay visible.", 0.25F, 0.0F, 1.0F),
            new SliderSpec("Slashes", "minimumAlpha", "Minimum visible alpha", "Sets the lowest alpha used while the slash is fading.", 0.35F, 0.0F, 0.8F),

            new SliderSpec("Visuals", "slashOpacity", "Slash opacity", "Sets slash visibility. Low values are faint; high values are brighter.", 0.95F, 0.1F, 1.0F),
            new SliderSpec("Visuals", "hitStop", "Hit-stop feel", "Sets a brief camera and FOV emphasis on full-charge hits. Low values are subtle; high values are stronger. Gameplay never pauses.", 0.35F, 0.0F, 1.0F)
    );

    /**
     * Every boolean setting with its default. setEnabled ignores keys not listed here, so a toggle
     * must be added to this list before it can be stored or saved.
     */
    public static final List<ToggleSpec> TOGGLES = List.of(
            new ToggleSpec("General", "enabled", "Master toggle", "Turns all Sword PvP effects on or off.", true),
            new ToggleSpec("General", "syncProfiles", "Sync profiles", "Uses Mode strength for weapon and enchantment profile sliders. Axe weight remains separate.", false),
            new ToggleSpec("General", "reduceMotion", "Reduce flashing and motion", "Softens camera movement and flashes. On is calmer; off uses the configured intensity.", false),
            new ToggleSpec("General", "killFlourish", "Kill flourish", "Adds a short visual cue on a confirmed kill. On enables it; off disables it.", false),
            new ToggleSpec("General", "lowHealth", "Low-health duel boost", "Raises visual intensity when you are low on health. On enables it; off disables it.", false),
            new ToggleSpec("General", "perfectCue", "Perfect timing cue", "Plays a quiet cue on a full-cooldown hit. On enables it; off disables it.", false),

            new ToggleSpec("Sword", "swordEnabled", "Sword effects", "Enables sword-specific slash and camera effects.", true),
            new ToggleSpec("Sword", "slashEnabled", "Slash streak", "Draws an optional screen-space streak after a confirmed sword hit.", false),
            new ToggleSpec("Sword", "slashAlternate", "Alternate slash direction", "Alternates the slash direction on consecutive hits.", true),
            new ToggleSpec("Sword", "critEnabled", "Critical slash", "Uses a vertical slash for a confirmed critical hit.", true),
            new ToggleSpec("Sword", "sprintThrust", "Sprint thrust", "Uses a thin thrust streak on sprinting hits.", true),
            new ToggleSpec("Sword", "sweepArc", "Sweep crescent", "Widens the slash for a sweeping attack.", true),
            new ToggleSpec("Sword", "showTakenHits", "Show hits you take", "Adds a red directional response when you take damage.", false),
            new ToggleSpec("Sword", "cutLine", "Impact cut line", "Shows a short line at the screen center after a confirmed hit.", true),
            new ToggleSpec("Sword", "hitStopEnabled", "Hit-stop feel", "Adds a short visual emphasis without freezing game ticks.", true),
            new ToggleSpec("Sword", "comboEnabled", "Combo counter", "Shows the current short combo count after confirmed hits.", false),

            new ToggleSpec("Axe", "axeEnabled", "Axe effects", "Enables the heavier axe slash and camera response.", true),
            new ToggleSpec("Shield", "shieldEnabled", "Shield effects", "Enables shield block and parry feedback.", true),
            new ToggleSpec("Shield", "shieldBlock", "Block feedback", "Shows feedback when you block an incoming hit with a shield.", true),
            new ToggleSpec("Shield", "shieldParry", "Parry feedback", "Adds a sharper response when a shield block happens soon after raising it.", true),
            new ToggleSpec("Bow", "bowEnabled", "Bow effects", "Enables bow draw, release, and arrow feedback.", true),
            new ToggleSpec("Bow", "bowDraw", "Draw response", "Adds a gentle FOV and audio cue while drawing a bow.", true),
            new ToggleSpec("Bow", "bowRelease", "Release response", "Adds a small recoil cue when releasing a bow.", true),
            new ToggleSpec("Bow", "bowTrail", "Arrow streak", "Draws a non-particle streak behind visible arrows.", true),

            new ToggleSpec("Crossbow", "crossbowEnabled", "Crossbow effects", "Enables crossbow load, fire, and projectile feedback.", true),
            new ToggleSpec("Crossbow", "crossbowLoad", "Loaded cue", "Plays a sound when a crossbow becomes loaded.", true),
            new ToggleSpec("Crossbow", "quickCharge", "Quick Charge cue", "Adds short loading clicks while drawing a Quick Charge crossbow.", true),
            new ToggleSpec("Crossbow", "multiShot", "Multishot recoil", "Adds a stronger recoil cue when firing a Multishot crossbow.", true),
            new ToggleSpec("Crossbow", "sonicEnabled", "Piercing sonic boom", "Adds a sonic crack and flyby response for Piercing crossbow shots.", true),
            new ToggleSpec("Crossbow", "sonicFlyby", "Sonic travel cue", "Plays a delayed cue after a sonic shot travels a short distance.", true),
            new ToggleSpec("Crossbow", "sonicImpact", "Sonic ground impact", "Adds a brief screen ripple when a sonic arrow lands on a block.", true),
            new ToggleSpec("Crossbow", "sonicPower", "Sonic boom on Power", "Also uses sonic feedback for a fully drawn Power bow shot.", false),

            new ToggleSpec("Slashes", "slashOutline", "Slash outline", "Adds a dark edge to help the slash stand out against bright backgrounds.", true),
            new ToggleSpec("Slashes", "followTarget", "Follow target", "Keeps the slash attached to the target while it fades.", true),
            new ToggleSpec("Slashes", "worldSlashEnabled", "World slash", "Draws the confirmed-hit slash in the world around the target.", true),
            new ToggleSpec("Visuals", "glow", "Slash glow", "Adds a soft edge glow around slash streaks.", false),
            new ToggleSpec("Visuals", "colorByProfile", "Enchantment colors", "Colors slash streaks by the detected enchantment profile.", true),
            new ToggleSpec("Audio", "layerVanilla", "Layer sounds over vanilla", "Plays the configured sound cue alongside vanilla sounds. Turn off to mute extra attack cues.", true)
    );

    /**
     * Current slider values keyed by SliderSpec.key; insertion order follows SLIDERS because reset
     * fills it by iterating that list.
     */
    private static final Map<String, Float> SLIDER_VALUES = new LinkedHashMap<>();
    /**
     * Current toggle values keyed by ToggleSpec.key, filled the same way from TOGGLES.
     */
    private static final Map<String, Boolean> TOGGLE_VALUES = new LinkedHashMap<>();
    /**
     * Per-slot sound id, volume (0 to 1, default 0.45) and pitch (0.5 to 2, default 1) keyed by
     * slot name from SOUND_SLOTS.
     */
    private static final Map<String, String> SOUND_VALUES = new LinkedHashMap<>();
    private static final Map<String, Float> SOUND_VOLUMES = new LinkedHashMap<>();
    private static final Map<String, Float> SOUND_PITCHES = new LinkedHashMap<>();
    /**
     * Slot that the selectedSound, volume and pitch editing methods act on; load and reset force
     * it back to the first slot when it is not a known slot.
     */
    private static String selectedSoundSlot = SOUND_SLOTS.get(0);
    /**
     * Hits counted within the combo window; hit increments or restarts it, and tick zeroes it once
     * the window has passed.
     */
    private static int comboCount;
    /**
     * Wall-clock millisecond time of the last counted hit; 0 means no hit since start or
     * resetTransient, which tick uses to skip the combo timeout.
     */
    private static long lastHitAt;
    /**
     * Remaining slash animation fraction from 1 down to 0; tick subtracts delta times
     * slashDecayRate.
     */
    private static float slashProgress;
    private static float slashScale = 1.0F;
    /**
     * Slash rotation in degrees: 90 for crits, 0 for sprint thrusts, otherwise -22 or 22 depending
     * on nextSlashLeft.
     */
    private static float slashAngle = -22.0F;
    /**
     * Camera offsets added by hits, blocks and shots; pitch is capped at 0.08 and yaw clamped to
     * ±0.07 by every writer, and tick decays both.
     */
    private static float cameraPitch;
    private static float cameraYaw;
    /**
     * FOV pulse in 0 to 1; fovOffset turns it into a negative FOV change scaled by strength.
     */
    private static float fovPulse;
    /**
     * Side for the next slash; hit flips it after choosing the angle when slashAlternate is on, so
     * it always describes the upcoming hit, not the last one.
     */
    private static boolean nextSlashLeft = true;

    /**
     * Colour for the current slash as 0xRRGGBB, set by hit, incomingDamage and sonicImpact and
     * persisted by save as hex.
     */
    private static int slashColor = 0xE8F4FF;
    private static String colorMode = "Per enchantment";
    private static String customColor = "#E8F4FF";
    private static String particleSlashStyle = "Replace ribbon";
    private static float bowDrawProgress;
    /**
     * Progress units lost per unit of tick delta. 6.0 gives a 1.0 slash a life of about 0.167
     * delta units; hit recomputes it from the duration sliders.
     */
    private static float slashDecayRate = 6.0F;

    /**
     * Shield flash strength in 0 to 1, raised by shield feedback and decayed in tick.
     */
    private static float shieldFlash;
    /**
     * Time of the last shield feedback, used to drop repeats within 120 ms.
     */
    private static long lastShieldFeedbackAt;
    /**
     * Time when blocking last started, recorded by tick on the not-blocking to blocking edge; the
     * parry check measures from it.
     */
    private static long parryRaisedAt;
    /**
     * Blocking state seen on the previous tick, needed to detect that edge.
     */
    private static boolean wasBlocking;

    static {
        // Fills every value map with defaults when the class loads, so getters never see a missing
        // key before load runs.
        reset();
    }

    /**
     * Blocks instantiation; the class is used only through its static members.
     */
    private SwordPvpState() {
    }

    /**
     * Unknown keys return 0.0 rather than failing, which would silently zero any product that uses
     * a mistyped key.
     */
    public static float value(String key) {
        return SLIDER_VALUES.getOrDefault(key, 0.0F);
    }

    /**
     * Stores only keys that have a SliderSpec and clamps to that spec's range, e.g.
     * setValue("strength", 3.0F) stores 2.0; unknown keys are ignored.
     */
    public static void setValue(String key, float value) {
        SliderSpec spec = sliderSpec(key);
        if (spec != null) SLIDER_VALUES.put(key, class_3532.method_15363(value, spec.minimum(), spec.maximum()));
    }

    /**
     * Unknown toggle keys read as false.
     */
    public static boolean enabled(String key) {
        return TOGGLE_VALUES.getOrDefault(key, false);
    }

    /**
     * Ignores keys with no ToggleSpec, so no unlisted toggle can be stored or saved.
     */
    public static void setEnabled(String key, boolean value) {
        if (toggleSpec(key) != null) TOGGLE_VALUES.put(key, value);
    }

    /**
     * Linear search over SLIDERS returning the first spec with this key, or null when none
     * matches.
     */
    public static SliderSpec sliderSpec(String key) {
        return SLIDERS.stream().filter(spec -> spec.key().equals(key)).findFirst().orElse(null);
    }

    /**
     * Same linear search over TOGGLES; null means the key is not a toggle.
     */
    public static ToggleSpec toggleSpec(String key) {
        return TOGGLES.stream().filter(spec -> spec.key().equals(key)).findFirst().orElse(null);
    }

    /**
     * Master check that most entry points and getters test first; it needs the "enabled" toggle on
     * and CombatState.panic false.
     */
    public static boolean isEnabled() {
        return enabled("enabled") && !CombatState.panic;
    }

    /**
     * Writes each slider and toggle under "swordPvp.<key>" and each sound slot under
     * "swordPvp.sound.", ".volume." and ".pitch." prefixes plus the slot name.
     */
    public static void save(Properties properties) {
        for (SliderSpec spec : SLIDERS) properties.setProperty("swordPvp." + spec.key(), Float.toString(value(spec.key())));
        for (ToggleSpec spec : TOGGLES) properties.setProperty("swordPvp." + spec.key(), Boolean.toString(enabled(spec.key())));
        properties.setProperty("swordPvp.selectedSoundSlot", selectedSoundSlot);
        // Integer.toHexString writes lowercase hex with no leading zeros, e.g. 0x00FF00 becomes
        // "ff00"; load parses it back with radix 16 to the same value.
        properties.setProperty("swordPvp.slashColor", Integer.toHexString(slashColor));
        properties.setProperty("swordPvp.colorMode", colorMode);
        properties.setProperty("swordPvp.customColor", customColor);
        properties.setProperty("swordPvp.particleSlashStyle", particleSlashStyle);
        for (String slot : SOUND_SLOTS) {
            // Falls back to the slot default or 0.45/1.0 for any slot missing from the maps,
            // though reset fills every slot.
            properties.setProperty("swordPvp.sound." + slot, SOUND_VALUES.getOrDefault(slot, defaultSound(slot)));
            properties.setProperty("swordPvp.volume." + slot, Float.toString(SOUND_VOLUMES.getOrDefault(slot, 0.45F)));
            properties.setProperty("swordPvp.pitch." + slot, Float.toString(SOUND_PITCHES.getOrDefault(slot, 1.0F)));
        }
    }

    /**
     * Reads every setting back, clamping numbers to their ranges and replacing missing or invalid
     * entries with defaults, so a damaged properties file cannot leave an out-of-range value.
     */
    public static void load(Properties properties) {
        for (SliderSpec spec : SLIDERS) {
            String raw = properties.getProperty("swordPvp." + spec.key());
            try {
                // A missing key takes the spec default; a present key is parsed and clamped, e.g.
                // "5" for comboWindow becomes 5.0 and "9" becomes 5.0.
                SLIDER_VALUES.put(spec.key(), raw == null ? spec.defaultValue() : class_3532.method_15363(Float.parseFloat(raw), spec.minimum(), spec.maximum()));
            } catch (NumberFormatException exception) {
                // Unparsable text such as "abc" falls back to the default rather than aborting the
                // load.
                SLIDER_VALUES.put(spec.key(), spec.defaultValue());
            }
        }
        for (ToggleSpec spec : TOGGLES) {
            // Boolean.parseBoolean returns true only for "true" ignoring case, so a stored value
            // like "yes" loads as false, not as the toggle's default.
            TOGGLE_VALUES.put(spec.key(), Boolean.parseBoolean(properties.getProperty("swordPvp." + spec.key(), Boolean.toString(spec.defaultValue()))));
        }
        selectedSoundSlot = properties.getProperty("swordPvp.selectedSoundSlot", SOUND_SLOTS.get(0));
        // A renamed or unknown slot name falls back to the first slot so the sound editor always
        // points at a real slot.
        if (!SOUND_SLOTS.contains(selectedSoundSlot)) selectedSoundSlot = SOUND_SLOTS.get(0);
        try {
            // A malformed stored colour such as "zz" makes parsing throw and reverts to the
            // default slash colour.
            slashColor = Integer.parseUnsignedInt(properties.getProperty("swordPvp.slashColor", "e8f4ff"), 16);
        } catch (NumberFormatException exception) {
            slashColor = 0xE8F4FF;
        }
        colorMode = properties.getProperty("swordPvp.colorMode", "Per enchantment");
        // colorMode must be one of the three names profileColor and cycleColorMode understand;
        // anything else becomes "Per enchantment".
        if (!List.of("Per enchantment", "Custom", "Team-based").contains(colorMode)) colorMode = "Per enchantment";
        // Accepts six hex digits with or without '#', storing it with '#', and otherwise uses the
        // default; see readHexColor.
        customColor = readHexColor(properties.getProperty("swordPvp.customColor", "#E8F4FF"));
        particleSlashStyle = properties.getProperty("swordPvp.particleSlashStyle", "Replace ribbon");
        if (!List.of("Replace ribbon", "Ribbon + particles", "Particles only on core").contains(particleSlashStyle)) {
            particleSlashStyle = "Replace ribbon";
        }
        for (String slot : SOUND_SLOTS) {
            String sound = properties.getProperty("swordPvp.sound." + slot, defaultSound(slot));
            // Sound ids not in SOUND_CHOICES are replaced by the slot default, keeping every
            // stored id one that cycleSelectedSound can find.
            SOUND_VALUES.put(slot, SOUND_CHOICES.contains(sound) ? sound : defaultSound(slot));
            SOUND_VOLUMES.put(slot, readFloat(properties, "swordPvp.volume." + slot, 0.45F, 0.0F, 1.0F));
            SOUND_PITCHES.put(slot, readFloat(properties, "swordPvp.pitch." + slot, 1.0F, 0.5F, 2.0F));
        }
    }

    /**
     * Restores all persisted settings to defaults; it does not touch transient effect state, which
     * resetTransient handles.
     */
    public static void reset() {
        for (SliderSpec spec : SLIDERS) SLIDER_VALUES.put(spec.key(), spec.defaultValue());
        for (ToggleSpec spec : TOGGLES) TOGGLE_VALUES.put(spec.key(), spec.defaultValue());
        for (String slot : SOUND_SLOTS) {
            SOUND_VALUES.put(slot, defaultSound(slot));
            SOUND_VOLUMES.put(slot, 0.45F);
            SOUND_PITCHES.put(slot, 1.0F);
        }
        selectedSoundSlot = SOUND_SLOTS.get(0);
        colorMode = "Per enchantment";
        customColor = "#E8F4FF";
        particleSlashStyle = "Replace ribbon";
        slashColor = 0xE8F4FF;
    }

    /**
     * Parses a property, clamping it to [minimum, maximum]; a missing key parses the fallback's
     * string form, and unparsable text returns the fallback as is. For example, volume "1.7"
     * yields 1.0.
     */
    private static float readFloat(Properties properties, String key, float fallback, float minimum, float maximum) {
        try {
            return class_3532.method_15363(Float.parseFloat(properties.getProperty(key, Float.toString(fallback))), minimum, maximum);
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * Default sound id for each slot name; the cases cover all 26 SOUND_SLOTS entries, and each
     * returned id is also in SOUND_CHOICES.
     */
    private static String defaultSound(String slot) {
        return switch (slot) {
            case "Sword plain" -> "minecraft:entity.player.attack.sweep";
            case "Sword full charge" -> "minecraft:entity.player.attack.strong";
            case "Sword flick" -> "minecraft:entity.player.attack.weak";
            case "Sword crit" -> "minecraft:entity.player.attack.crit";
            case "Sharpness" -> "minecraft:entity.player.attack.strong";
            case "Fire Aspect" -> "minecraft:item.firecharge.use";
            case "Knockback" -> "minecraft:entity.player.attack.knockback";
            case "Sweeping Edge" -> "minecraft:entity.player.attack.sweep";
            case "Smite" -> "minecraft:block.beacon.activate";
            case "Bane" -> "minecraft:entity.spider.hurt";
            case "Looting kill" -> "minecraft:entity.experience_orb.pickup";
            case "Axe slam" -> "minecraft:entity.player.attack.knockback";
            case "Shield block" -> "minecraft:block.amethyst_block.chime";
            case "Shield parry" -> "minecraft:block.note_block.chime";
            case "Bow draw" -> "minecraft:item.crossbow.loading_middle";
            case "Bow full charge" -> "minecraft:entity.experience_orb.pickup";
            case "Bow release" -> "minecraft:entity.arrow.shoot";
            case "Flame" -> "minecraft:item.firecharge.use";
            case "Infinity" -> "minecraft:block.amethyst_block.chime";
            case "Crossbow loaded" -> "minecraft:item.crossbow.loading_end";
            case "Crossbow fire" -> "minecraft:item.crossbow.shoot";
            case "Quick Charge" -> "minecraft:item.crossbow.loading_middle";
            case "Sonic crack" -> "minecraft:entity.firework_rocket.blast";
            case "Sonic flyby" -> "minecraft:entity.warden.sonic_boom";
            case "Kill flourish" -> "minecraft:entity.player.levelup";
            case "Perfect timing" -> "minecraft:entity.experience_orb.pickup";
            // Any other name maps to "None", which playSound treats as silent.
            default -> "None";
        };
    }

    public static String selectedSoundSlot() {
        return selectedSoundSlot;
    }

    /**
     * Wraps at the end: from "Perfect timing" at index 25, (25 + 1) % 26 gives index 0, "Sword
     * plain". An unknown current slot (index -1) also lands on index 0.
     */
    public static void cycleSoundSlot() {
        selectedSoundSlot = SOUND_SLOTS.get((SOUND_SLOTS.indexOf(selectedSoundSlot) + 1) % SOUND_SLOTS.size());
    }

    public static String selectedSound() {
        return SOUND_VALUES.getOrDefault(selectedSoundSlot, defaultSound(selectedSoundSlot));
    }

    /**
     * Advances the selected slot's sound to the next choice, wrapping after the last.
     */
    public static void cycleSelectedSound() {
        int index = SOUND_CHOICES.indexOf(selectedSound());
        // With 29 choices, the last index 28 gives (28 + 1 + 29) % 29 = 0, wrapping to "None"; an
        // id not in the list (index -1) also maps to index 0.
        SOUND_VALUES.put(selectedSoundSlot, SOUND_CHOICES.get((index + 1 + SOUND_CHOICES.size()) % SOUND_CHOICES.size()));
    }

    /**
     * Volume and pitch setters clamp to the same ranges load uses, 0 to 1 and 0.5 to 2.
     */
    public static void setSelectedSoundVolume(float value) {
        SOUND_VOLUMES.put(selectedSoundSlot, class_3532.method_15363(value, 0.0F, 1.0F));
    }

    public static float selectedSoundVolume() {
        return SOUND_VOLUMES.getOrDefault(selectedSoundSlot, 0.45F);
    }

    public static void setSelectedSoundPitch(float value) {
        SOUND_PITCHES.put(selectedSoundSlot, class_3532.method_15363(value, 0.5F, 2.0F));
    }

    public static float selectedSoundPitch() {
        return SOUND_PITCHES.getOrDefault(selectedSoundSlot, 1.0F);
    }

    public static float soundVolume(String slot) {
        return SOUND_VOLUMES.getOrDefault(slot, 0.45F);
    }

    /**
     * Plays a slot at unchanged pitch.
     */
    public static void playSound(String slot, float scale) {
        playSound(slot, scale, 1.0F);
    }

    /**
     * Plays a slot's configured sound at the player's position. The volume is slot volume × scale
     * × CombatState.settingsAudio and the pitch is slot pitch × pitchMultiplier, each clamped. For
     * example, 0.45 × 0.7 × 1.0 gives volume 0.315.
     */
    public static void playSound(String slot, float scale, float pitchMultiplier) {
        // Returns silently when the mode is off, when layering is disabled, or when the audio
        // setting is zero or negative.
        if (!isEnabled() || !enabled("layerVanilla") || CombatState.settingsAudio <= 0.0F) return;
        // Needs both field_1724 and field_1687 present; the player position and field_1687's
        // playback call below depend on them.
        if (class_310.method_1551().field_1724 == null || class_310.method_1551().field_1687 == null) return;
        String id = SOUND_VALUES.getOrDefault(slot, defaultSound(slot));
        // "None" is the explicit silent choice.
        if (id.equals("None")) return;
        class_2960 parsed = class_2960.method_12829(id);
        // An id that does not parse as a resource identifier returns null here and is skipped
        // instead of throwing.
        if (parsed == null) return;
        // Looks the identifier up in the field_41172 registry; an id with no registered entry ends
        // up null and is skipped.
        class_3414 event = class_7923.field_41172.method_10223(parsed).map(holder -> holder.comp_349()).orElse(null);
        if (event == null) return;
        class_746 player = class_310.method_1551().field_1724;
        // Plays at the player's coordinates in category field_15248 with the clamped volume and
        // pitch; the final false argument is passed through as given.
        class_310.method_1551().field_1687.method_8486(
                player.method_23317(), player.method_23318(), player.method_23321(), event,
                class_3419.field_15248,
                class_3532.method_15363(soundVolume(slot) * scale * CombatState.settingsAudio, 0.0F, 1.0F),
                class_3532.method_15363(SOUND_PITCHES.getOrDefault(slot, 1.0F) * pitchMultiplier, 0.5F, 2.0F),
                false
        );
    }

    /**
     * Picks one profile per stack; an empty stack is PLAIN.
     */
    public static Profile profileForStack(class_1799 stack) {
        if (stack.method_7960()) return Profile.PLAIN;
        // Checks run in this fixed order and the first match wins. A stack matching both the
        // field_9124 and field_9118 checks yields FIRE_ASPECT, not SHARPNESS.
        if (CombatState.hasEnchantment(stack, class_1893.field_9124)) return Profile.FIRE_ASPECT;
        if (CombatState.hasEnchantment(stack, class_1893.field_9121)) return Profile.KNOCKBACK;
        if (CombatState.hasEnchantment(stack, class_1893.field_9115)) return Profile.SWEEPING;
        if (CombatState.hasEnchantment(stack, class_1893.field_9118)) return Profile.SHARPNESS;
        if (CombatState.hasEnchantment(stack, class_1893.field_9123)) return Profile.SMITE;
        if (CombatState.hasEnchantment(stack, class_1893.field_9112)) return Profile.BANE;
        return Profile.PLAIN;
    }

    /**
     * Main melee event. It updates the combo count, works out an intensity factor from strength,
     * weapon and profile sliders, and sets slash progress, decay, scale, angle and colour. It then
     * raises camera pitch, yaw and FOV pulse and plays the matching sounds. It returns early
     * unless the mode and the relevant weapon toggle are on.
     */
    public static void hit(class_1799 stack, class_1309 target, float damage, float direction, float charge, boolean axe, boolean critical, boolean sprinting, boolean killed) {
        if (!isEnabled() || (axe && !enabled("axeEnabled")) || (!axe && !enabled("swordEnabled"))) return;
        long now = System.currentTimeMillis();
        // Counts a hit as a combo continuation when it comes within comboWindow seconds of the
        // last. With a 2.0 window, hits at 0 ms and 1500 ms give a count of 2, and a next hit at
        // 4000 ms (2500 ms gap) restarts at 1.
        comboCount = now - lastHitAt <= (long) (value("comboWindow") * 1000.0F) ? comboCount + 1 : 1;
        lastHitAt = now;
        Profile profile = profileForStack(stack);
        String profileKey = switch (profile) {
            case SHARPNESS -> "profileSharpness";
            case FIRE_ASPECT -> "profileFire";
            case KNOCKBACK -> "profileKnockback";
            case SWEEPING -> "profileSweep";
            case SMITE -> "profileSmite";
            case BANE -> "profileBane";
            case PLAIN -> "profilePlain";
        };
        // syncProfiles pins weapon and profile intensity to 1, so only the strength slider scales
        // the result.
        float weaponIntensity = enabled("syncProfiles") ? 1.0F : value(axe ? "axeIntensity" : "swordIntensity");
        float profileIntensity = enabled("syncProfiles") ? 1.0F : value(profileKey);
        float factor = value("strength") * weaponIntensity * profileIntensity;
        // The axe weight applies only when profiles are not synced. For example, axe with plain
        // profile defaults gives 1.0 × 1.0 × 0.7 × 1.35 = 0.945.
        if (axe && !enabled("syncProfiles")) factor *= value("axeMultiplier");
        // Low-health boost triggers when either the player's or the target's method_6032 to
        // method_6063 ratio is below 0.35, the divisor floored at 1. For example, 6 of 20 is 0.3,
        // so factor ×1.2.
        if (enabled("lowHealth") && class_310.method_1551().field_1724 != null
                && (class_310.method_1551().field_1724.method_6032() / Math.max(1.0F, class_310.method_1551().field_1724.method_6063()) < 0.35F
                || target.method_6032() / Math.max(1.0F, target.method_6063()) < 0.35F)) {
            factor *= 1.2F;
        }
        // reduceMotion scales the camera impact to 40 percent.
        float motion = enabled("reduceMotion") ? 0.4F : 1.0F;
        // Impact grows with damage and is clamped to 0 to 2. With factor 1.0 and damage 7, it is
        // 0.25 + 7/18 ≈ 0.639.
        float impact = class_3532.method_15363(factor * (0.25F + damage / 18.0F) * motion, 0.0F, 2.0F);
        // Charge at or above the threshold counts as full (1.0); below it, charge is floored at
        // 0.35. So 0.95 gives 1.0, 0.6 gives 0.6 and 0.2 gives 0.35.
        float fullCharge = charge >= value("chargeThreshold") ? 1.0F : Math.max(0.35F, charge);
        slashProgress = 1.0F;
        // Decay rate is the inverse of the duration slider, floored at 0.08 to avoid a huge rate.
        // swordDuration 0.5 gives 2.0, or 3.0 with reduceMotion, which makes the slash shorter.
        slashDecayRate = (enabled("reduceMotion") ? 1.5F : 1.0F) / Math.max(0.08F, value(axe ? "axeDuration" : "swordDuration"));
        // Charge, intensities and length multiply into the scale, clamped to 0.2 to 2. Defaults,
        // plain profile and full charge give (0.55 + 0.65) × 0.7 × 0.65 ≈ 0.546; sweeping widens
        // it ×1.35 and sprint thrust narrows it ×0.7.
        slashScale = class_3532.method_15363(
                (0.55F + charge * 0.65F) * weaponIntensity * profileIntensity * value("strength")
                        * (axe && !enabled("syncProfiles") ? 1.15F * value("axeMultiplier") : 1.0F)
                        * value("swordLength") * (profile == Profile.SWEEPING && enabled("sweepArc") ? 1.35F : 1.0F)
                        * (sprinting && enabled("sprintThrust") ? 0.7F : 1.0F),
                0.2F,
                2.0F
        );
        // Crit takes priority over sprint, and sprint over the alternating ±22 degree angle.
        slashAngle = critical && enabled("critEnabled")
                ? 90.0F
                : sprinting && enabled("sprintThrust")
                ? 0.0F
                : nextSlashLeft ? -22.0F : 22.0F;
        // Colour follows colorMode; see profileColor.
        slashColor = profileColor(profile, target);
        // Axes push pitch about twice as hard as swords. Impact 0.639 with full charge adds 0.639
        // × 0.018 ≈ 0.0115, capped at a total of 0.08.
        cameraPitch = Math.min(0.08F, cameraPitch + impact * (axe ? 0.035F : 0.018F) * fullCharge);
        // direction sets the sign of the yaw kick.
        cameraYaw = class_3532.method_15363(cameraYaw + direction * impact * 0.035F, -0.07F, 0.07F);
        // Full-charge hits pulse FOV more, 0.26 against 0.1 per unit impact, e.g. 0.639 × 0.26 ≈
        // 0.166.
        fovPulse = Math.min(1.0F, fovPulse + impact * (fullCharge > 0.9F ? 0.26F : 0.1F));
        // Hit-stop adds extra pitch and FOV on full-charge hits only; it changes only these camera
        // values.
        if (enabled("hitStopEnabled") && fullCharge > 0.9F) {
            cameraPitch = Math.min(0.08F, cameraPitch + value("hitStop") * 0.015F * motion);
            fovPulse = Math.min(1.0F, fovPulse + value("hitStop") * 0.12F);
        }
        // Sound scale keeps the factor within 0.25 to 1.4 before the 0.7 base. Factor 1.0 gives
        // 0.7, and factor 3 gives 0.98.
        float soundScale = 0.7F * class_3532.method_15363(factor, 0.25F, 1.4F);
        // At most one main cue plays: the perfect-timing cue replaces the profile cue, and PLAIN
        // hits fall through to full-charge or flick.
        if (enabled("perfectCue") && fullCharge > 0.9F) {
            playSound("Perfect timing", 0.24F * soundScale);
        } else if (profile == Profile.FIRE_ASPECT) {
            playSound("Fire Aspect", soundScale);
        } else if (profile == Profile.KNOCKBACK) {
            playSound("Knockback", soundScale);
        } else if (profile == Profile.SWEEPING) {
            playSound("Sweeping Edge", soundScale);
        } else if (profile == Profile.SMITE) {
            playSound("Smite", soundScale);
        } else if (profile == Profile.BANE) {
            playSound("Bane", soundScale);
        } else if (profile == Profile.SHARPNESS) {
            playSound("Sharpness", soundScale);
        } else {
            playSound(fullCharge > 0.9F ? "Sword full charge" : "Sword flick", soundScale);
        }
        // Crit and axe cues layer on top of the main cue.
        if (critical) playSound("Sword crit", 0.6F * soundScale);
        if (axe) playSound("Axe slam", 0.65F * soundScale);
        // On a kill with the flourish on, gold colour and a larger slash override the values set
        // above.
        if (killed && enabled("killFlourish")) {
            slashColor = 0xFFE6A3;
            slashScale = Math.min(2.0F, slashScale * 1.2F);
            fovPulse = Math.min(1.0F, fovPulse + 0.12F);
            playSound("Kill flourish", 0.4F);
        }
        // Plays only on a kill with a stack that matches the field_9110 check.
        if (killed && CombatState.hasEnchantment(stack, class_1893.field_9110)) playSound("Looting kill", 0.35F);
        if (enabled("comboEnabled") && comboCount > 1) slashProgress = Math.min(1.0F, slashProgress + 0.1F);
        // Flipped after the angle was chosen, so this hit used the old side.
        if (enabled("slashAlternate")) nextSlashLeft = !nextSlashLeft;
    }

    /**
     * Advances all transient effects by delta. Progress falls linearly, while camera, FOV and
     * shield values decay exponentially; at delta 0.05, pitch keeps exp(-0.45) ≈ 0.64 of its
     * value. It also tracks when blocking starts, so it must run regularly for parry timing to
     * work.
     */
    public static void tick(float delta) {
        slashProgress = Math.max(0.0F, slashProgress - delta * slashDecayRate);
        cameraPitch *= (float) Math.exp(-9.0F * delta);
        cameraYaw *= (float) Math.exp(-9.0F * delta);
        fovPulse *= (float) Math.exp(-7.0F * delta);
        bowDrawProgress = Math.max(0.0F, bowDrawProgress - delta * 2.0F);
        shieldFlash *= (float) Math.exp(-8.0F * delta);
        // Ends the combo once the window has passed; the lastHitAt > 0 check skips this before any
        // hit.
        if (lastHitAt > 0L && System.currentTimeMillis() - lastHitAt > (long) (value("comboWindow") * 1000.0F)) {
            comboCount = 0;
        }
        class_746 player = class_310.method_1551().field_1724;
        boolean blocking = player != null && player.method_6039();
        // Records only the moment blocking begins, so holding the shield does not keep moving the
        // parry start forward.
        if (blocking && !wasBlocking) parryRaisedAt = System.currentTimeMillis();
        wasBlocking = blocking;
    }

    /**
     * Clears transient effect and combo state to defaults; slashScale, slashAngle, slashColor and
     * all settings keep their values.
     */
    public static void resetTransient() {
        slashProgress = 0.0F;
        slashDecayRate = 6.0F;
        cameraPitch = 0.0F;
        cameraYaw = 0.0F;
        fovPulse = 0.0F;
        bowDrawProgress = 0.0F;
        shieldFlash = 0.0F;
        wasBlocking = false;
        parryRaisedAt = 0L;
        lastShieldFeedbackAt = 0L;
        lastHitAt = 0L;
        comboCount = 0;
        nextSlashLeft = true;
    }

    /**
     * Shows a short red slash and camera nudge for damage taken, only when showTakenHits is on.
     * Damage 10 at strength 1 adds 0.01 to pitch.
     */
    public static void incomingDamage(float amount, float direction) {
        class_746 player = class_310.method_1551().field_1724;
        if (!isEnabled() || player == null) return;
        float scale = enabled("reduceMotion") ? 0.4F : 1.0F;
        if (enabled("showTakenHits")) {
            // Resets the slash to a fixed 0.45 with the default decay rate, so a taken hit shows
            // briefly regardless of any slash in progress.
            slashProgress = 0.45F;
            slashDecayRate = 6.0F;
            slashColor = 0xE84B4B;
            cameraPitch = Math.min(0.08F, cameraPitch + amount * 0.001F * value("strength") * scale);
            cameraYaw = class_3532.method_15363(cameraYaw + direction * 0.012F * scale, -0.07F, 0.07F);
        }
    }

    /**
     * Entry point for a blocked hit; it needs the mode, both shield toggles, a present player, and
     * method_6039 true for that player.
     */
    public static void shieldBlockSound() {
        class_746 player = class_310.method_1551().field_1724;
        if (isEnabled() && enabled("shieldEnabled") && enabled("shieldBlock") && player != null && player.method_6039()) {
            applyShieldFeedback(2.0F, 0.0F);
        }
    }

    /**
     * Applies shield camera, flash and FOV feedback and picks parry or block sound. A second call
     * within 120 ms is dropped, so one block event cannot stack feedback.
     */
    private static void applyShieldFeedback(float amount, float direction) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null || !player.method_6039()) return;
        long now = System.currentTimeMillis();
        if (now - lastShieldFeedbackAt < 120L) return;
        lastShieldFeedbackAt = now;
        float scale = enabled("reduceMotion") ? 0.4F : 1.0F;
        shieldFlash = Math.min(1.0F, shieldFlash + 0.45F * value("shieldIntensity"));
        cameraPitch = Math.min(0.08F, cameraPitch + amount * 0.002F * value("shieldIntensity") * scale);
        cameraYaw = class_3532.method_15363(cameraYaw + direction * 0.018F * scale, -0.07F, 0.07F);
        // Parry window is configured in ticks; 50 ms per tick
        boolean parry = enabled("shieldParry") && now - parryRaisedAt <= (long) (value("parryWindow") * 50.0F);
        // Parry feedback pulses FOV about three times harder than a plain block. With the default
        // 5-tick window, a block within 250 ms of raising counts as a parry.
        fovPulse = Math.min(1.0F, fovPulse + (parry ? 0.35F : 0.12F) * value("shieldIntensity"));
        playSound(parry ? "Shield parry" : "Shield block", parry ? 0.8F : 0.65F);
    }

    public static float cameraPitch() {
        return isEnabled() ? cameraPitch : 0.0F;
    }

    public static float cameraYaw() {
        return isEnabled() ? cameraYaw : 0.0F;
    }

    /**
     * Combines the hit FOV pulse with a bow-draw zoom, both negative. For example, fovPulse 0.166
     * at strength 1 gives -0.53, and full draw at bowIntensity 1 adds -2. reduceMotion lowers the
     * hit multiplier from 3.2 to 1.2, and the whole result is 0 when the mode is off.
     */
    public static float fovOffset() {
        float drawOffset = enabled("bowEnabled") && enabled("bowDraw") ? -bowDrawProgress * value("bowIntensity") * 2.0F : 0.0F;
        return isEnabled() ? -fovPulse * value("strength")
                * (enabled("reduceMotion") ? 1.2F : 3.2F) + drawOffset : 0.0F;
    }

    public static int comboCount() {
        return comboCount;
    }

    public static float slashProgress() {
        return slashProgress;
    }

    /**
     * Stores draw progress, halved under reduceMotion; tick then drains it at 2 per unit delta, so
     * callers must keep updating it while drawing.
     */
    public static void updateBowDraw(float progress) {
        bowDrawProgress = enabled("reduceMotion") ? progress * 0.5F : progress;
    }

    public static float bowDrawProgress() {
        return isEnabled() && enabled("bowEnabled") && enabled("bowDraw") ? bowDrawProgress : 0.0F;
    }

    public static float shieldFlash() {
        return isEnabled() && enabled("shieldEnabled") ? shieldFlash : 0.0F;
    }

    /**
     * Crossbow recoil: multishot adds more pitch and FOV and a fixed yaw kick of 0.02 that is not
     * scaled by intensity. Single shot at scale 1 adds 0.016 pitch and 0.18 FOV.
     */
    public static void crossbowFired(boolean multishot) {
        if (!isEnabled() || !enabled("crossbowEnabled")) return;
        float scale = value("strength") * value("crossbowIntensity") * (enabled("reduceMotion") ? 0.45F : 1.0F);
        cameraPitch = Math.min(0.08F, cameraPitch + (multishot ? 0.028F : 0.016F) * scale);
        cameraYaw = class_3532.method_15363(cameraYaw + (multishot ? 0.02F : 0.0F), -0.07F, 0.07F);
        fovPulse = Math.min(1.0F, fovPulse + (multishot ? 0.34F : 0.18F) * scale);
    }

    /**
     * Bow release recoil and cues, only when bowRelease is on; the release sound scale is clamped
     * to 1.5 before the 0.55 base.
     */
    public static void bowReleased(class_1799 stack) {
        if (!isEnabled() || !enabled("bowEnabled")) return;
        if (enabled("bowRelease")) {
            float scale = value("strength") * value("bowIntensity") * (enabled("reduceMotion") ? 0.45F : 1.0F);
            cameraPitch = Math.min(0.08F, cameraPitch + 0.009F * scale);
            fovPulse = Math.min(1.0F, fovPulse + 0.08F * scale);
            playSound("Bow release", 0.55F * class_3532.method_15363(scale, 0.0F, 1.5F));
            // The extra cues play at fixed scales when the stack matches the field_9126 or
            // field_9125 checks.
            if (CombatState.hasEnchantment(stack, class_1893.field_9126)) playSound("Flame", 0.28F);
            if (CombatState.hasEnchantment(stack, class_1893.field_9125)) playSound("Infinity", 0.24F);
        }
    }

    /**
     * Gives a brief pale-blue slash and FOV pulse when a sonic arrow lands.
     */
    public static void sonicImpact() {
        if (!isEnabled() || !enabled("sonicEnabled") || !enabled("sonicImpact")) return;
        // Uses the larger of the two values, so a slash already past 0.45 is not cut short, though
        // the colour and decay still change.
        slashProgress = Math.max(slashProgress, 0.45F);
        slashDecayRate = 6.0F;
        slashColor = 0xA9E9FF;
        fovPulse = Math.min(1.0F, fovPulse + 0.2F * value("sonicIntensity"));
    }

    /**
     * Lets projectile code check all four required toggles at once before playing the flyby cue.
     */
    public static boolean canPlaySonicFlyby() {
        return isEnabled() && enabled("crossbowEnabled") && enabled("sonicEnabled") && enabled("sonicFlyby");
    }

    public static int slashColor() {
        return slashColor;
    }

    public static String colorMode() {
        return colorMode;
    }

    /**
     * Cycles Per enchantment, Custom, Team-based, and back; any other value returns to "Per
     * enchantment".
     */
    public static void cycleColorMode() {
        colorMode = switch (colorMode) {
            case "Per enchantment" -> "Custom";
            case "Custom" -> "Team-based";
            default -> "Per enchantment";
        };
    }

    public static String customColor() {
        return customColor;
    }

    public static String particleSlashStyle() {
        return particleSlashStyle;
    }

    /**
     * Cycles the three particle styles in order; unknown values restart at "Replace ribbon".
     */
    public static void cycleParticleSlashStyle() {
        particleSlashStyle = switch (particleSlashStyle) {
            case "Replace ribbon" -> "Ribbon + particles";
            case "Ribbon + particles" -> "Particles only on core";
            default -> "Replace ribbon";
        };
    }

    /**
     * Sets all world-slash sliders at once through setValue, so each is clamped to its range. The
     * high-visibility values equal the slider defaults, and the other set is a dimmer, thinner
     * look.
     */
    public static void applySlashPreset(boolean highVisibility) {
        setValue("slashBrightness", highVisibility ? 1.5F : 0.65F);
        setValue("coreThickness", highVisibility ? 48.0F : 22.0F);
        setValue("glowWidth", highVisibility ? 110.0F : 55.0F);
        setValue("arcSize", highVisibility ? 1.7F : 1.1F);
        setValue("worldSlashDuration", highVisibility ? 0.5F : 0.4F);
        setValue("slashOpacity", highVisibility ? 0.95F : 0.55F);
        setValue("distanceBoost", highVisibility ? 0.25F : 0.1F);
        setValue("minimumAlpha", highVisibility ? 0.35F : 0.12F);
    }

    /**
     * Accepts six hex digits with optional '#'; invalid or null input leaves the current colour
     * unchanged, unlike load, which falls back to the default.
     */
    public static void setCustomColor(String value) {
        if (value != null && value.matches("#?[0-9a-fA-F]{6}")) {
            customColor = value.startsWith("#") ? value : "#" + value;
        }
    }

    public static float slashScale() {
        return slashScale;
    }

    public static float slashAngle() {
        return slashAngle;
    }

    /**
     * Reports the side for the next hit; see nextSlashLeft.
     */
    public static boolean slashFromLeft() {
        return nextSlashLeft;
    }

    /**
     * Resolves the slash colour from colorMode. Custom parses the stored hex; Team-based uses the
     * target's method_22861 value unless it is 0xFFFFFF; otherwise the profile palette applies, or
     * a fixed pale colour when colorByProfile is off.
     */
    private static int profileColor(Profile profile, class_1309 target) {
        if (colorMode.equals("Custom")) {
            try {
                // customColor always has '#' plus six hex digits through its setters, so stripping
                // '#' gives a value parseInt accepts; the catch is a fallback.
                return Integer.parseInt(customColor.replace("#", ""), 16);
            } catch (NumberFormatException ignored) {
                return 0xE8F4FF;
            }
        }
        // A 0xFFFFFF team value or a null target falls through to the profile colours below.
        if (colorMode.equals("Team-based") && target != null) {
            int teamColor = target.method_22861();
            if (teamColor != 0xFFFFFF) return teamColor;
        }
        if (!enabled("colorByProfile")) return 0xE8F4FF;
        return switch (profile) {
            case PLAIN -> 0xDCE6EE;
            case SHARPNESS -> 0xF5FAFF;
            case FIRE_ASPECT -> 0xFF9A42;
            case KNOCKBACK -> 0xA9E9FF;
            case SWEEPING -> 0xD6F1FF;
            case SMITE -> 0xFFE27A;
            case BANE -> 0x8BDB75;
        };
    }

    /**
     * Normalises a stored colour, e.g. "abc123" to "#abc123"; null or anything other than six hex
     * digits, such as "#12345", gives the default.
     */
    private static String readHexColor(String value) {
        return value != null && value.matches("#?[0-9a-fA-F]{6}") ? value.startsWith("#") ? value : "#" + value : "#E8F4FF";
    }

    /**
     * One slider's definition; the minimum and maximum bound every write through setValue and
     * load.
     */
    @Environment(EnvType.CLIENT)
    public record SliderSpec(String page, String key, String label, String description, float defaultValue, float minimum, float maximum) {
    }

    /**
     * One toggle's definition with its default.
     */
    @Environment(EnvType.CLIENT)
    public record ToggleSpec(String page, String key, String label, String description, boolean defaultValue) {
    }

    /**
     * Feedback variant chosen by profileForStack; it selects the profile slider, sound cue and
     * palette colour in hit and profileColor.
     */
    @Environment(EnvType.CLIENT)
    public enum Profile {
        PLAIN,
        SHARPNESS,
        FIRE_ASPECT,
        KNOCKBACK,
        SWEEPING,
        SMITE,
        BANE
    }
}
