/*
 * Keeps client-side combat-feedback state in static fields and turns game events into pulses and
 * kicks that the camera, FOV, shake, roll and audio code read back. Event methods such as
 * hitTaken, blast, anchorBlast, totem and the mace and spear triggers add to these values and cap
 * each one. tick ages them by measured real time: pulses fade exponentially and kicks fall
 * linearly to zero. Query methods scale the stored values by user multipliers and
 * performanceScale, and the panic flag makes them return zero. load and save carry the multipliers
 * and toggles through config/kinetica.properties and hand the same Properties to SwordPvpState.
 */
package com.galrozo.kinetica;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * A holder of static state only, so every caller reads and writes the same values. The private
 * constructor blocks instances.
 */
@Environment(EnvType.CLIENT)
public final class CombatState {
	/**
	 * Runtime effect values. The event methods cap the pulses at 1. The kicks get smaller caps,
	 * such as 0.035 for blast, 0.05 for anchor and 0.08 or 0.09 for mace. roll, the yaw kicks and
	 * panicSway can be negative. tick takes these values back toward zero.
	 */
	public static float intensity, zoomPulse, widenPulse, blastPulse, takenPulse, dealtPulse, totemPulse, anchorPulse,
			anchorZoomPulse, anchorCameraKick, anchorCameraYawKick, pearlPulse, cameraKick, cameraYawKick, roll, damageDirection, audioPulse,
			crystalThreat, crystalPulse, blastProximity, panicSway;
	/**
	 * User multipliers, each 1 by default. load clamps most of them to 0..1.5, and query methods
	 * multiply their stored effects by them.
	 */
	public static float settingsCamera = 1;
	public static float settingsVisual = 1;
	public static float settingsImpact = 1;
	public static float settingsBlast = 1;
	public static float settingsAnchor = 1;
	public static float settingsAnchorFov = 1;
	public static float settingsAnchorImpact = 1;
	public static float settingsAnchorShockwave = 1;
	public static float settingsAnchorWaveSize = 1;
	public static float settingsPearl = 1;
	public static float settingsHealth = 1;
	public static float settingsTotem = 1;
	public static float settingsMovementFov = 1;
	public static float settingsStrafeRoll = 1;
	/**
	 * Gain on the sinusoidal tilt that cameraRoll adds while panicSway is above zero.
	 */
	public static float settingsPanicTilt = 0.8F;
	/**
	 * Health fraction below which panicSway starts to build. A value of 0 or less turns the sway
	 * off in tick.
	 */
	public static float settingsPanicThreshold = 0.2F;
	public static float settingsShockwave = 1;
	/**
	 * Starts at 0. load may set it to 0.85 from the older glowingShockwaves key, and it is the
	 * only float here clamped to 0..2.
	 */
	public static float settingsShockwaveGlow;
	public static float settingsFlash = 1;
	public static float settingsAudio = 1;
	public static float settingsHeartbeat = 1;
	public static float settingsAmbientDuck = 1;
	public static float settingsMusic = 1;
	public static float settingsBlastLayers = 1;
	public static float settingsTelegraph = 1;
	public static float settingsHud = 1;
	public static float settingsDamageArc = 1;
	public static float settingsHitMarker = 1;
	/**
	 * Master switch for the mace effects. When it is false, the mace, wind-burst, spear and lunge
	 * triggers return early and the query methods drop their mace terms.
	 */
	public static boolean maceModeEnabled = true;
	public static float settingsMaceCamera = 1;
	public static float settingsMaceImpact = 1;
	public static float settingsMaceFov = 1;
	public static float settingsMaceFlash = 1;
	public static float settingsMaceAudio = 1;
	public static float settingsMaceAerial = 1;
	public static float settingsMaceSpear = 0.8F;
	public static float settingsMaceStrongImpact = 1;
	public static float settingsMaceGlobalSync = 1;

	/**
	 * Per-profile mace multipliers, chosen by activeMaceProfile or by the profile passed to
	 * triggerMaceImpact. The boolean in each group turns settingsMaceFlash on or off for that
	 * profile.
	 */
	public static float settingsMaceUnenchantedCamera = 1;
	public static float settingsMaceUnenchantedFov = 1;
	public static float settingsMaceUnenchantedVisual = 1;
	public static float settingsMaceUnenchantedAudio = 1;
	public static boolean settingsMaceUnenchantedFlash = true;
	/**
	 * Density starts at 1.2 rather than 1, so that profile is stronger by default.
	 */
	public static float settingsMaceDensityCamera = 1.2F;
	public static float settingsMaceDensityFov = 1.2F;
	public static float settingsMaceDensityVisual = 1.2F;
	public static float settingsMaceDensityAudio = 1.2F;
	public static boolean settingsMaceDensityFlash = true;
	public static float settingsMaceBreachCamera = 1;
	public static float settingsMaceBreachFov = 1.1F;
	public static float settingsMaceBreachVisual = 1;
	public static float settingsMaceBreachAudio = 1;
	public static boolean settingsMaceBreachFlash = true;
	public static boolean settingsMaceCameraRoll = true;
	public static boolean settingsMaceFlashEnabled = true;
	public static boolean settingsMaceAerialEffects = true;
	public static boolean settingsMaceSpearEffects = true;
	/**
	 * When this is true, settingsMaceGlobalSync multiplies every profile-scaled mace value in
	 * triggerMaceImpact, maceFovOffset and the pitch and yaw kicks.
	 */
	public static boolean settingsMaceSyncProfiles = false;
	public static boolean settingsMaceWindBurstEnabled = true;
	public static boolean settingsLungeEffectEnabled = true;
	public static float settingsLungeEffect = 1;
	public static boolean particleModeEnabled = false;
	public static String particleModeId = "minecraft:cloud";
	public static String particleModeColor = "#9BDDF5";
	/**
	 * load clamps this to 8..300. The color must be six hex digits with an optional leading '#',
	 * or load falls back to the default.
	 */
	public static int particleModeCount = 24;
	public static boolean particleModeGlow = false;
	public static boolean particleModeBurst = false;
	public static boolean particleModeExplodePlayers = false;
	public static boolean setupComplete = false;
	/**
	 * Mace-only effect state. tick fades macePulse and maceFovPulse exponentially and brings
	 * maceImpactKick, maceRoll and maceAudio linearly down to zero.
	 */
	public static float macePulse, maceFovPulse, maceImpactKick, maceRoll, maceAudio, maceDirection;
	/**
	 * Chooses which per-profile multipliers the query methods use. Change it only through
	 * setActiveMaceProfile, so that a profile switch clears the mace state.
	 */
	public static MaceProfile activeMaceProfile = MaceProfile.UNENCHANTED;
	/**
	 * Written by triggerMaceImpact and left for other readers. Nothing in this class reads them
	 * back.
	 */
	public static float maceVisualStrength, maceFlashStrength;
	/**
	 * Gates maceFovOffset: with no active mace weapon, the mace FOV term is zero. It is set from
	 * outside this class.
	 */
	public static boolean maceWeaponActive;
	public static float windBurstPulse, spearPulse, lungePulse, spearCharge;
	/**
	 * When true, isCombatActive, fovOffset, cameraRoll, both kicks, both shakes, visualStrength
	 * and performanceScale all return false or 0.
	 */
	public static boolean panic;
	public static boolean showMeter;
	/**
	 * Lets performanceScale shrink effects when method_47599 reports a value between 1 and 49.
	 */
	public static boolean autoScale = true;
	public static boolean autoMinimalHud = true;
	public static boolean hideScoreboardInCombat;
	public static boolean hideChatInCombat;
	public static boolean hideTitlesInCombat;
	public static boolean screenRipples = true;
	public static boolean worldShockwaveFadingTrail;
	public static boolean worldShockwaveMotionBlur;
	public static boolean enhancedExplosionSounds;
	public static boolean playtesterCrystalGlow;
	/**
	 * Playtester tunables, clamped by load to their own ranges (for example sensitivity 0..8 and
	 * crystal size 1..4) instead of the usual 0..1.5.
	 */
	public static float playtesterExplosionSensitivity = 1.0F;
	public static float playtesterCrystalSize = 1.0F;
	public static float playtesterOrbitDistance = 1.0F;
	public static float playtesterOrbitSpeed = 1.0F;
	public static boolean playtesterFollowEnderPearl;
	public static boolean playtesterCrystalCritSound;
	public static boolean playtesterComboCounterEnabled;
	public static boolean playtesterComboRainbow = true;
	public static boolean playtesterIdleCrystalFighting;
	public static boolean playtesterCombatCrystalFighting;
	public static boolean playtesterCrystalFleeInCombat;
	public static float playtesterDragonSize = 1.0F;
	public static float playtesterDragonOrbitDistance = 1.0F;
	public static float playtesterDragonFlightSpeed = 1.0F;
	public static String playtesterComboHexColor = "#FFFFFF";
	/**
	 * lastUpdate starts at class load, so the first tick's delta is measured from then and capped
	 * at 0.1 s. A deathStartedAt of 0 means no death has begun.
	 */
	private static long lastUpdate = System.nanoTime(), deathStartedAt;
	/**
	 * Set by blast and anchorBlast, and used by hitTaken to borrow a direction when a hit arrives
	 * with almost none.
	 */
	private static float lastBlastDirection;
	private static long lastBlastAt;
	/**
	 * nanoTime deadline that keeps isCombatActive true for 2.5 s after intensity last exceeded
	 * 0.25.
	 */
	private static long combatActiveUntil;

	private CombatState() {}

	/**
	 * Selects which set of mace multipliers applies.
	 */
	@Environment(EnvType.CLIENT)
	public enum MaceProfile {UNENCHANTED, DENSITY, BREACH}

	/**
	 * Returns the mace profile for a stack by checking two enchantments in the world's enchantment
	 * registry.
	 */
	public static MaceProfile profileForStack(class_1799 stack) {
		// An empty stack, a null stack or a stack that is not class_1802.field_49814 counts as
		// unenchanted.
		if (stack == null || stack.method_7960() || !stack.method_31574(class_1802.field_49814)) return MaceProfile.UNENCHANTED;
		class_310 client = class_310.method_1551();
		// The registry comes from the loaded world, so with no world the lookup is skipped.
		if (client.field_1687 == null) return MaceProfile.UNENCHANTED;
		class_2378<class_1887> enchantments = client.field_1687.method_30349().method_30530(class_7924.field_41265);
		// The field_50157 check runs first, so a stack carrying both enchantments resolves to
		// DENSITY.
		if (class_1890.method_8225(enchantments.method_46747(class_1893.field_50157), stack) > 0) return MaceProfile.DENSITY;
		if (class_1890.method_8225(enchantments.method_46747(class_1893.field_50158), stack) > 0) return MaceProfile.BREACH;
		return MaceProfile.UNENCHANTED;
	}


	/**
	 * Returns true when the stack has any level of the given enchantment. It needs a loaded world
	 * for the registry and returns false for a null or empty stack.
	 */
	public static boolean hasEnchantment(class_1799 stack, class_5321<class_1887> enchantment) {
		class_310 client = class_310.method_1551();
		if (stack == null || stack.method_7960() || client.field_1687 == null) return false;
		class_2378<class_1887> enchantments = client.field_1687.method_30349().method_30530(class_7924.field_41265);
		return class_1890.method_8225(enchantments.method_46747(enchantment), stack) > 0;
	}

	/**
	 * Advances every effect by the real time since the last call. Callers only need to call it
	 * regularly; the rate of calls does not change how fast things fade.
	 */
	public static void tick() {
		long now = System.nanoTime();
		// The cap of 0.1 s stops a long pause, such as the first call or a stall, from wiping all
		// effects in one step.
		float delta = Math.min((now - lastUpdate) / 1_000_000_000F, 0.1F);
		lastUpdate = now;
		float healthThreat = 0;
		class_310 client = class_310.method_1551();
		// healthThreat rises as the health ratio falls below 0.3. For example, a ratio of 0.15
		// gives (0.3 - 0.15) / 0.3 = 0.5. Dividing by at least 1 keeps a zero maximum from
		// producing a division by zero.
		if (client.field_1724 != null) { float health = client.field_1724.method_6032() / Math.max(1, client.field_1724.method_6063()); healthThreat = class_3532.method_15363((0.3F - health) / 0.3F, 0, 1); }
		// The same kind of ramp with the user threshold. With a threshold of 0.2 and a ratio of
		// 0.1, panicTarget is (0.2 - 0.1) / 0.2 = 0.5. A threshold of 0 or less, or no player,
		// gives 0, which also avoids dividing by zero.
		float panicTarget = settingsPanicThreshold <= 0 || client.field_1724 == null ? 0 : class_3532.method_15363((settingsPanicThreshold - client.field_1724.method_6032() / Math.max(1, client.field_1724.method_6063())) / settingsPanicThreshold, 0, 1);
		// Blends panicSway toward the target by delta * 4.5, limited to 0..1, so the sway eases in
		// and out over about a fifth of a second.
		panicSway = class_3532.method_16439(class_3532.method_15363(delta * 4.5F, 0, 1), panicSway, panicTarget);
		// Intensity falls by 1.8 per second, but crystalThreat and healthThreat feed it back each
		// tick, so a lasting threat holds it above zero. The result stays within 0..1.
		intensity = class_3532.method_15363(decay(intensity, delta, 1.8F) + delta * (crystalThreat * 0.22F + healthThreat * 0.12F), 0, 1);
		// release multiplies by exp(-rate * delta). At rate 6.8 and the 0.1 s cap, a pulse keeps
		// about 0.51 of its value.
		zoomPulse = release(zoomPulse, delta, 6.8F);
		widenPulse = release(widenPulse, delta, 6.8F);
		blastPulse = release(blastPulse, delta, 6.8F);
		takenPulse = release(takenPulse, delta, 6.8F); dealtPulse = release(dealtPulse, delta, 6.8F); totemPulse = release(totemPulse, delta, 6.8F); anchorPulse = release(anchorPulse, delta, 6.8F); anchorZoomPulse = release(anchorZoomPulse, delta, 6.8F); pearlPulse = release(pearlPulse, delta, 6.8F); crystalPulse = release(crystalPulse, delta, 6.8F);
		// Mace pulses use slower rates, so mace effects linger longer than ordinary hit pulses.
		macePulse = release(macePulse, delta, 5.8F);
		maceFovPulse = release(maceFovPulse, delta, 5.2F);
		windBurstPulse = release(windBurstPulse, delta, 3.8F);
		spearPulse = release(spearPulse, delta, 7.0F);
		lungePulse = release(lungePulse, delta, 4.5F);
		// Pulls spearCharge toward 0 each tick. updateSpearCharge has to keep raising it while a
		// charge is held.
		spearCharge = class_3532.method_16439(class_3532.method_15363(delta * 9.0F, 0, 1), spearCharge, 0);
		// SwordPvpState advances in the same step with the same capped delta.
		SwordPvpState.tick(delta);
		// decay subtracts rate * delta and stops at 0. For example, a cameraKick of 0.035 at 0.09
		// per second is gone in about 0.39 s.
		maceImpactKick = decay(maceImpactKick, delta, 0.130F);
		maceRoll = decay(maceRoll, delta, 0.110F);
		maceAudio = decay(maceAudio, delta, 1.250F);
		cameraKick = decay(cameraKick, delta, 0.090F);
		cameraYawKick = decay(cameraYawKick, delta, 0.090F);
		anchorCameraKick = decay(anchorCameraKick, delta, 0.090F);
		anchorCameraYawKick = decay(anchorCameraYawKick, delta, 0.090F);
		roll = decay(roll, delta, 0.090F);
		audioPulse = decay(audioPulse, delta, 1.000F);
	}



	/**
	 * Also has a side effect: while intensity is above 0.25, each call pushes the 2.5 s hold
	 * deadline forward.
	 */
	public static boolean isCombatActive() {
		if (panic) return false;
		long now = System.nanoTime();
		if (intensity > 0.25F) { combatActiveUntil = now + 2_500_000_000L; return true; }
		return now < combatActiveUntil;
	}
	/**
	 * Turns damage taken into intensity, pulse, roll and audio changes. Direction is signed and
	 * feeds roll.
	 */
	public static void hitTaken(float amount, float direction) {
		// A hit with almost no direction (|d| < 0.1) within 0.5 s of a blast takes the blast's
		// direction, so explosion damage tilts the camera toward the source.
		if (Math.abs(direction) < 0.1F && System.nanoTime() - lastBlastAt < 500_000_000L) direction = lastBlastDirection;
		// For example, amount 4 gives strength 0.5. Small hits still count for at least 0.15, and
		// amounts of 8 or more give 1.
		float strength = class_3532.method_15363(amount / 8F, 0.15F, 1F);
		// With strength 0.5: intensity +0.375, takenPulse +0.95, widenPulse +1.05 (capped to 1),
		// and roll changes by 0.027 * direction, kept within ±0.045.
		intensity = Math.min(1, intensity + 0.25F + strength * 0.25F); takenPulse = Math.min(1, takenPulse + 0.75F + strength * 0.40F); widenPulse = Math.min(1, widenPulse + 0.90F + strength * 0.30F); damageDirection = direction; roll = class_3532.method_15363(roll + direction * (0.018F + strength * 0.018F), -0.045F, 0.045F); audioPulse = Math.min(1, audioPulse + strength * 0.70F);
	}
	/**
	 * Damage dealt gives a zoom-in pulse, while damage taken widens the view instead.
	 */
	public static void hitDealt(float amount) {
		float strength = class_3532.method_15363(amount / 8F, 0.15F, 1F);
		intensity = Math.min(1, intensity + 0.20F + strength * 0.25F); dealtPulse = Math.min(1, dealtPulse + 1.00F); zoomPulse = Math.min(1, zoomPulse + 0.90F);
	}
	/**
	 * Uses the current activeMaceProfile.
	 */
	public static void triggerMaceImpact(float amount, float direction, boolean aerial, boolean spear, boolean strong) {
		triggerMaceImpact(amount, direction, aerial, spear, strong, activeMaceProfile);
	}
	/**
	 * Applies a mace hit. It picks the profile's camera, FOV, visual, audio and flash multipliers,
	 * builds impactStrength from the damage and modifiers, and adds it to the mace, camera, FOV,
	 * zoom and audio values, each with its own cap.
	 */
	public static void triggerMaceImpact(float amount, float direction, boolean aerial, boolean spear, boolean strong, MaceProfile profile) {
		// Spear hits are dropped entirely when spear effects are off.
		if (!maceModeEnabled || spear && !settingsMaceSpearEffects) return;
		if (profile == null) profile = MaceProfile.UNENCHANTED;
		// Runs before any additions, so switching profiles first clears the leftover mace values
		// from the previous profile.
		setActiveMaceProfile(profile);
		// Damage is scaled by 10 and clamped to 0.2..1.2, so a strong hit can go past 1 before the
		// caps apply.
		float strength = class_3532.method_15363(amount / 10F, 0.20F, 1.20F);
		// aerialBoost is 0 unless the hit is aerial and aerial effects are on.
		float aerialBoost = aerial && settingsMaceAerialEffects ? settingsMaceAerial : 0.0F;
		float weaponBias = spear && settingsMaceSpearEffects ? settingsMaceSpear : 1.0F;
		float strongBias = strong ? settingsMaceStrongImpact : 1.0F;
		float intensityScale = switch (profile) { case DENSITY -> settingsMaceDensityVisual; case BREACH -> settingsMaceBreachVisual; default -> settingsMaceUnenchantedVisual; };
		float cameraScale = switch (profile) { case DENSITY -> settingsMaceDensityCamera; case BREACH -> settingsMaceBreachCamera; default -> settingsMaceUnenchantedCamera; };
		float fovScale = switch (profile) { case DENSITY -> settingsMaceDensityFov; case BREACH -> settingsMaceBreachFov; default -> settingsMaceUnenchantedFov; };
		float audioScale = switch (profile) { case DENSITY -> settingsMaceDensityAudio; case BREACH -> settingsMaceBreachAudio; default -> settingsMaceUnenchantedAudio; };
		// Flash strength is 0 when flashes are globally off or off for this profile; otherwise it
		// is settingsMaceFlash.
		float flashScale = settingsMaceFlashEnabled ? switch (profile) { case DENSITY -> settingsMaceDensityFlash ? settingsMaceFlash : 0.0F; case BREACH -> settingsMaceBreachFlash ? settingsMaceFlash : 0.0F; default -> settingsMaceUnenchantedFlash ? settingsMaceFlash : 0.0F; } : 0.0F;
		// The sync multiplier applies only when settingsMaceSyncProfiles is on; otherwise it is 1.
		maceVisualStrength = intensityScale * (settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F);
		maceFlashStrength = flashScale;
		// Example: amount 10, unenchanted, all multipliers at 1, not strong and not a spear gives
		// impactStrength 1. For Density at its 1.2 default, it becomes 1.2.
		float impactStrength = strength * strongBias * weaponBias * intensityScale * (settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F);
		float fovBoost = fovScale * (settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F);
		float audioBoost = audioScale * settingsMaceAudio * (settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F);
		float cameraBoost = cameraScale * (settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F);
		maceDirection = direction;
		// Density hits are weighted ×1.2 and Breach hits ×0.9. With impactStrength 1 the sum is
		// 1.4 before the cap of 1.
		macePulse = Math.min(1.0F, macePulse + (0.75F + impactStrength * 0.65F) * (profile == MaceProfile.DENSITY ? 1.20F : profile == MaceProfile.BREACH ? 0.90F : 1.00F));
		maceFovPulse = Math.min(1.0F, maceFovPulse + (0.70F + impactStrength * 0.50F + aerialBoost * 0.30F) * fovBoost);
		// With impactStrength 1 and Density this adds 0.081, then the total is capped at 0.09.
		maceImpactKick = Math.min(0.090F, maceImpactKick + impactStrength * 0.065F * (profile == MaceProfile.DENSITY ? 1.25F : 1.0F) + aerialBoost * 0.025F);
		maceRoll = class_3532.method_15363(maceRoll + direction * (0.016F + impactStrength * 0.030F) * (profile == MaceProfile.BREACH ? 0.85F : 1.0F), -0.080F, 0.080F);
		maceAudio = Math.min(1.0F, maceAudio + (0.45F + impactStrength * (profile == MaceProfile.DENSITY ? 0.60F : profile == MaceProfile.BREACH ? 0.50F : 0.45F)) * audioBoost);
		// Aerial hits add a flat 0.012 even when aerial effects are off. The total stays at or
		// below 0.08.
		cameraKick = Math.min(0.080F, cameraKick + impactStrength * 0.035F * cameraBoost + (aerial ? 0.012F : 0.0F));
		cameraYawKick = class_3532.method_15363(cameraYawKick + direction * (0.020F + impactStrength * 0.035F) * (profile == MaceProfile.BREACH ? 1.15F : 1.0F), -0.080F, 0.080F);
		intensity = Math.min(1, intensity + 0.16F + impactStrength * 0.35F + aerialBoost * 0.12F);
		// A stronger flash enlarges the zoom pulse: with flashScale 1 the zoom term is multiplied
		// by 1.9.
		zoomPulse = Math.min(1, zoomPulse + (0.45F + impactStrength * 0.25F) * (1.0F + flashScale * 0.90F));
		dealtPulse = Math.min(1, dealtPulse + 0.75F + impactStrength * 0.20F);
		audioPulse = Math.min(1, audioPulse + (0.55F + impactStrength * 0.40F) * audioBoost);
		// Widening grows with both flash and impact, and is zero when impactStrength is zero.
		widenPulse = Math.min(1, widenPulse + (0.18F + flashScale * 0.75F) * impactStrength);
	}
	/**
	 * Applies a wind-burst hit. Damage is scaled by 12 and clamped to 0.2..1, and aerial hits add
	 * 0.25 to windBurstPulse.
	 */
	public static void triggerWindBurstImpact(float amount, boolean aerial) {
		if (!maceModeEnabled) return;
		float impact = class_3532.method_15363(amount / 12F, 0.20F, 1F);
		windBurstPulse = Math.min(1, windBurstPulse + 0.55F + impact * 0.50F + (aerial ? 0.25F : 0.0F));
		maceFovPulse = Math.min(1, maceFovPulse + 0.35F + impact * 0.35F);
		maceImpactKick = Math.min(0.090F, maceImpactKick + 0.018F + impact * 0.018F);
	}
	/**
	 * Applies a spear hit. Force is the clamped damage times settingsMaceSpear, so a setting of 0
	 * leaves only the flat aerial kick.
	 */
	public static void triggerSpearImpact(float amount, float direction, boolean aerial) {
		if (!maceModeEnabled || !settingsMaceSpearEffects) return;
		float force = class_3532.method_15363(amount / 10F, 0.20F, 1F) * settingsMaceSpear;
		spearPulse = Math.min(1, spearPulse + 0.70F + force * 0.30F);
		maceDirection = direction;
		maceImpactKick = Math.min(0.090F, maceImpactKick + force * 0.022F + (aerial ? 0.008F : 0.0F));
		maceRoll = class_3532.method_15363(maceRoll + direction * force * 0.012F, -0.080F, 0.080F);
		cameraKick = Math.min(0.080F, cameraKick + force * 0.012F);
		cameraYawKick = class_3532.method_15363(cameraYawKick + direction * force * 0.025F, -0.080F, 0.080F);
		maceAudio = Math.min(1, maceAudio + force * 0.65F);
		maceFovPulse = Math.min(1, maceFovPulse + force * 0.28F);
	}

	/**
	 * Progress above the held value raises spearCharge. Lower values are ignored, so only tick
	 * brings it down. Turning off spear effects resets it to 0.
	 */
	public static void updateSpearCharge(float progress) {
		if (!maceModeEnabled || !settingsMaceSpearEffects) { spearCharge = 0.0F; return; }
		spearCharge = Math.max(spearCharge, class_3532.method_15363(progress, 0.0F, 1.0F));
		// A charge keeps at least 12% of full charge as a floor on the mace FOV pulse without
		// adding to it.
		maceFovPulse = Math.max(maceFovPulse, spearCharge * 0.12F);
	}

	/**
	 * Adds a fixed lunge pulse scaled by settingsLungeEffect. The roll always moves in the
	 * negative direction.
	 */
	public static void triggerLungeEffect() {
		if (!maceModeEnabled || !settingsLungeEffectEnabled) return;
		float strength = settingsLungeEffect;
		lungePulse = Math.min(1.0F, lungePulse + 0.90F * strength);
		maceFovPulse = Math.min(1.0F, maceFovPulse + 0.60F * strength);
		maceImpactKick = Math.min(0.090F, maceImpactKick + 0.016F * strength);
		maceRoll = class_3532.method_15363(maceRoll - 0.012F * strength, -0.080F, 0.080F);
	}

	/**
	 * Switching profiles zeroes all five mace state values so the old profile's effects do not
	 * carry over. Setting the same profile again changes nothing.
	 */
	public static void setActiveMaceProfile(MaceProfile profile) {
		if (profile == null) profile = MaceProfile.UNENCHANTED;
		if (activeMaceProfile != profile) {
			macePulse = 0.0F;
			maceFovPulse = 0.0F;
			maceImpactKick = 0.0F;
			maceRoll = 0.0F;
			maceAudio = 0.0F;
		}
		activeMaceProfile = profile;
	}

	/**
	 * FOV widening from mace use. When off the ground (method_24828 false), speed * 18 gives up to
	 * 8, so speed 0.3 gives 5.4. That bonus and maceFovPulse * 5.5 are scaled by the profile's FOV
	 * and camera multipliers and by the sync multiplier. It returns 0 when the feature is off,
	 * there is no player or no mace weapon is active.
	 */
	public static float maceFovOffset() { if (!maceModeEnabled || settingsMaceFov <= 0 || class_310.method_1551().field_1724 == null || !maceWeaponActive) return 0; class_310 client = class_310.method_1551(); float speed = (float) client.field_1724.method_18798().method_37267(); float aerialBonus = client.field_1724.method_24828() ? 0 : class_3532.method_15363(speed * 18F, 0, 8F); float profileFov = switch (activeMaceProfile) { case DENSITY -> settingsMaceDensityFov; case BREACH -> settingsMaceBreachFov; default -> settingsMaceUnenchantedFov; }; float profileCamera = switch (activeMaceProfile) { case DENSITY -> settingsMaceDensityCamera; case BREACH -> settingsMaceBreachCamera; default -> settingsMaceUnenchantedCamera; }; float sync = settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F; float aerialScale = settingsMaceAerialEffects ? settingsMaceAerial : 0.0F; return (aerialBonus * aerialScale + maceFovPulse * 5.5F) * profileFov * profileCamera * sync; }

	/**
	 * Applies a nearby explosion. Proximity falls linearly to 0 at distance 14 and damage is
	 * scaled by 12. The time and direction are kept for hitTaken.
	 */
	public static void blast(float distance, float amount, float direction) {
		blastProximity = 1 - class_3532.method_15363(distance / 14F, 0, 1); lastBlastDirection = direction; lastBlastAt = System.nanoTime();
		// Example: distance 7 and amount 6 give proximity 0.5 and strength 0.5, so pulse = 0.25 +
		// 0.275 + 0.125 = 0.65. Even a distant, weak blast gets at least 0.25.
		float strength = class_3532.method_15363(amount / 12F, 0, 1), pulse = class_3532.method_15363(0.25F + blastProximity * 0.55F + strength * 0.25F, 0, 1);
		// With those numbers intensity rises by 0.3575 and cameraKick by 0.015. The kick totals
		// stay within ±0.035.
		intensity = Math.min(1, intensity + pulse * 0.55F); blastPulse = Math.min(1, blastPulse + pulse); cameraKick = Math.min(0.035F, cameraKick + blastProximity * 0.022F + strength * 0.008F); cameraYawKick = class_3532.method_15363(cameraYawKick + direction * (blastProximity * 0.025F + strength * 0.008F), -0.035F, 0.035F); zoomPulse = Math.min(1, zoomPulse + blastProximity * 0.30F); audioPulse = Math.min(1, audioPulse + pulse);
	}

	/**
	 * A totem sets its pulse and audio straight to 1 rather than adding to them.
	 */
	public static void totem() { intensity = Math.min(1, intensity + 0.65F); totemPulse = 1; zoomPulse = Math.min(1, zoomPulse + 1.0F); audioPulse = 1; }
	/**
	 * An anchor explosion, with a longer reach (distance 20) and larger kick caps (0.05) than
	 * blast. Example: distance 10 and amount 4 give pulse = 0.4 + 0.4 + 0.125 = 0.925.
	 */
	public static void anchorBlast(float distance, float amount, float direction) {
		float proximity = 1 - class_3532.method_15363(distance / 20F, 0, 1); float strength = class_3532.method_15363(amount / 8F, 0, 1); float pulse = class_3532.method_15363(0.4F + proximity * 0.8F + strength * 0.25F, 0, 1);
		lastBlastDirection = direction; lastBlastAt = System.nanoTime(); anchorPulse = Math.min(1, anchorPulse + pulse); anchorZoomPulse = Math.min(1, anchorZoomPulse + 0.85F + proximity * 0.35F); anchorCameraKick = Math.min(0.050F, anchorCameraKick + proximity * 0.032F + strength * 0.014F); anchorCameraYawKick = class_3532.method_15363(anchorCameraYawKick + direction * (proximity * 0.040F + strength * 0.012F), -0.050F, 0.050F); audioPulse = Math.min(1, audioPulse + pulse); intensity = Math.min(1, intensity + pulse * 0.72F);
	}
	/**
	 * A pearl teleport sets pearlPulse to 1 and fully zooms. Its camera kick shares the 0.035 cap.
	 */
	public static void pearlTeleport() { pearlPulse = 1; zoomPulse = Math.min(1, zoomPulse + 1); cameraKick = Math.min(0.035F, cameraKick + 0.025F); audioPulse = Math.min(1, audioPulse + 0.55F); }
	/**
	 * Starts the death timer that deathBlackout and deathAudioDuck read.
	 */
	public static void beginDeath() { deathStartedAt = System.nanoTime(); }
	/**
	 * Returns a blackout level: 0 before any death, 1 for the first second, then a smoothstep fade
	 * that reaches 0 at 3 s.
	 */
	public static float deathBlackout() {
		float elapsed = deathElapsedSeconds();
		if (elapsed < 0) return 0;
		if (elapsed < 1.0F) return 1;
		if (elapsed >= 3.0F) return 0;
		// t runs from 0 to 1 over seconds 1 to 3. At 2 s, t = 0.5, smooth = 0.5 and the result is
		// 0.5.
		float t = (elapsed - 1.0F) * 0.5F;
		float smooth = t * t * (3.0F - 2.0F * t);
		return 1.0F - smooth;
	}
	/**
	 * Returns -1 while deathStartedAt is 0, which deathBlackout treats as no death.
	 */
	public static float deathElapsedSeconds() { return deathStartedAt == 0 ? -1.0F : (System.nanoTime() - deathStartedAt) / 1_000_000_000F; }
	/**
	 * Ducks audio by at most 0.62 at full blackout.
	 */
	public static float deathAudioDuck() { return deathBlackout() * 0.62F; }
	/**
	 * A crystal placed within 20 blocks adds up to 0.30 to crystalPulse and up to 0.025 to
	 * intensity, falling off linearly with distance.
	 */
	public static void crystalPlaced(float distance) { float proximity = 1 - class_3532.method_15363(distance / 20F, 0, 1); crystalPulse = Math.min(1, crystalPulse + proximity * 0.30F); intensity = Math.min(1, intensity + proximity * 0.025F); }
	/**
	 * Sums event, intensity, movement and mace FOV terms, then scales them by settingsCamera and
	 * performanceScale. Zoom and blast terms narrow the view; widen and anchor pulses widen it.
	 */
	public static float fovOffset() {
		if (panic) return 0;
		class_310 client = class_310.method_1551(); float movement = 0;
		// Speed counts only up to 0.24, worth 1.92, plus 0.65 when method_5624 is true, all times
		// settingsMovementFov.
		if (client.field_1724 != null) { float speed = (float) client.field_1724.method_18798().method_37267(); movement = (Math.min(speed, 0.24F) * 8F + (client.field_1724.method_5624() ? 0.65F : 0)) * settingsMovementFov; }
		// The anchor zoom of -7 outweighs the anchor pulse of +2, so an anchor blast narrows the
		// view overall while both are high.
		float eventFov = -zoomPulse * 5F + widenPulse * 4.5F - blastPulse * 1.2F - anchorZoomPulse * 7F * settingsAnchorFov + anchorPulse * 2F * settingsAnchorFov; return (eventFov + intensity * 0.4F + movement + maceFovOffset()) * settingsCamera * performanceScale();
	}
	/**
	 * Roll is the sum of the hit roll, strafe roll, panic tilt and mace roll.
	 */
	public static float cameraRoll() {
		if (panic) return 0;
		class_310 client = class_310.method_1551(); float movementRoll = 0;
		// The sideways term comes from the horizontal cross product of velocity and look direction
		// (field_1352, field_1350), so moving sideways relative to the view rolls one way or the
		// other and moving straight ahead adds none.
		if (client.field_1724 != null) { class_243 velocity = client.field_1724.method_18798(); class_243 look = client.field_1724.method_5720(); movementRoll = (float) (velocity.field_1352 * look.field_1350 - velocity.field_1350 * look.field_1352) * 0.080F * settingsStrafeRoll; }
		// Panic tilt is a sine at 4.6 rad/s with amplitude panicSway * settingsPanicTilt * 0.12.
		// Mace roll is left out when mace mode or its roll toggle is off.
		float panicTilt = (float) Math.sin(System.nanoTime() / 1_000_000_000D * 4.6D) * panicSway * settingsPanicTilt * 0.120F; float maceRollValue = settingsMaceCameraRoll && maceModeEnabled ? maceRoll * settingsMaceCamera : 0; return (roll * settingsImpact + movementRoll + panicTilt + maceRollValue) * settingsCamera * performanceScale();
	}

	/**
	 * Pitch kick adds the blast, anchor and profile-scaled mace kicks, then applies the camera
	 * multipliers.
	 */
	public static float cameraPitchKick() {
		if (panic || class_310.method_1551().field_1724 == null) return 0;
		float profileCamera = switch (activeMaceProfile) { case DENSITY -> settingsMaceDensityCamera; case BREACH -> settingsMaceBreachCamera; default -> settingsMaceUnenchantedCamera; };
		float sync = settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F;
		float maceKick = maceModeEnabled ? maceImpactKick * settingsMaceImpact * profileCamera * sync : 0;
		return (cameraKick * settingsImpact + anchorCameraKick * settingsAnchorImpact + maceKick) * settingsCamera * performanceScale();
    }

	/**
	 * Same sum as cameraPitchKick, except the mace term is signed by maceDirection. Blast and
	 * anchor yaw kicks are already signed when they are stored.
	 */
	public static float cameraYawKick() {
		if (panic || class_310.method_1551().field_1724 == null) return 0;
		float profileCamera = switch (activeMaceProfile) { case DENSITY -> settingsMaceDensityCamera; case BREACH -> settingsMaceBreachCamera; default -> settingsMaceUnenchantedCamera; };
		float sync = settingsMaceSyncProfiles ? settingsMaceGlobalSync : 1.0F;
		float maceKick = maceModeEnabled ? maceImpactKick * settingsMaceImpact * profileCamera * sync : 0;
		return (cameraYawKick * settingsImpact + anchorCameraYawKick * settingsAnchorImpact + maceKick * maceDirection) * settingsCamera * performanceScale();
	}
	/**
	 * Pitch shake is made of two noise octaves (the second at half weight), scaled by blast,
	 * anchor and mace pulses. Time runs at 28 units per second, so it changes quickly.
	 */
	public static float shakePitch() {
		if (panic) return 0;
		// Each effect uses its own seeds, so the blast, anchor and mace shakes are not in step
		// with each other or with shakeYaw.
		double time = System.nanoTime() / 1_000_000_000D * 28D; float maceShake = maceModeEnabled ? (noise(time, 12) + noise(time * 0.7D, 51) * 0.5F) * macePulse * 0.015F * settingsMaceImpact : 0;
		return ((noise(time, 17) + noise(time * 0.63D, 43) * 0.5F) * blastPulse * 0.008F * settingsImpact + (noise(time, 29) + noise(time * 0.57D, 53) * 0.5F) * anchorPulse * 0.013F * settingsAnchorImpact + maceShake) * settingsCamera * performanceScale();
	}
	public static float shakeYaw() {
		if (panic) return 0;
		double time = System.nanoTime() / 1_000_000_000D * 28D; float maceShake = maceModeEnabled ? (noise(time, 41) + noise(time * 0.8D, 91) * 0.5F) * macePulse * 0.015F * settingsMaceImpact : 0;
		return ((noise(time, 71) + noise(time * 0.71D, 11) * 0.5F) * blastPulse * 0.008F * settingsImpact + (noise(time, 37) + noise(time * 0.61D, 19) * 0.5F) * anchorPulse * 0.013F * settingsAnchorImpact + maceShake) * settingsCamera * performanceScale();
	}
	/**
	 * A panic-aware overall strength for visual effects.
	 */
	public static float visualStrength() { if (panic) return 0; return settingsVisual * performanceScale(); }
	/**
	 * Example: when method_47599 returns 25, the scale is 0.5, and anything below 17.5 stays at
	 * 0.35. A value of 0 or less, or 50 and above, gives 1.
	 */
	public static float performanceScale() { if (panic) return 0; class_310 client = class_310.method_1551(); if (!autoScale || client.method_47599() <= 0 || client.method_47599() >= 50) return 1; return class_3532.method_15363(client.method_47599() / 50F, 0.35F, 1); }
	/**
	 * Linear fall toward zero, never below it.
	 */
	private static float decay(float value, float delta, float rate) { return Math.max(0, value - delta * rate); }
	/**
	 * Exponential fade. It never reaches exactly zero, but it shrinks by the same ratio for equal
	 * time steps.
	 */
	private static float release(float value, float delta, float rate) { return value * (float) Math.exp(-rate * delta); }
	/**
	 * One-dimensional gradient noise. Each integer point gets a slope of ±1, and the two
	 * neighbours are blended with the quintic fade 6t⁵ − 15t⁴ + 10t³. At an integer position it
	 * returns 0.
	 */
	private static float noise(double position, int seed) { long lower = (long) Math.floor(position); float fraction = (float) (position - lower), smooth = fraction * fraction * fraction * (fraction * (fraction * 6F - 15F) + 10F); float first = gradient(lower, seed) * fraction, second = gradient(lower + 1, seed) * (fraction - 1F); return class_3532.method_16439(smooth, first, second) * 2F; }
	/**
	 * Only the sign of the hash is used, so each slope is either +1 or -1.
	 */
	private static float gradient(long position, int seed) { return hash(position, seed) < 0 ? -1 : 1; }
	/**
	 * Mixes position and seed with multiply and xor-shift steps, then maps the top 24 bits to a
	 * float from -1 to 1. The same inputs always give the same output.
	 */
	private static float hash(long position, int seed) { long value = position * -7046029254386353131L + seed * 7146057691288625177L; value = (value ^ (value >>> 30)) * -4658895280553007687L; value = (value ^ (value >>> 27)) * -7723592293110705685L; value ^= value >>> 31; return (float) ((value >>> 40) / 16_777_215D) * 2 - 1; }
	/**
	 * Reads settings from config/kinetica.properties under the game directory. A missing file
	 * leaves every value as it is.
	 */
	public static void load() {
		Path path = class_310.method_1551().field_1697.toPath().resolve("config/kinetica.properties");
		if (!Files.exists(path)) return;
		Properties properties = new Properties();
		// SwordPvpState reads from the same Properties first. If reading the file fails, nothing
		// is applied.
		try (InputStream stream = Files.newInputStream(path)) { properties.load(stream);
			SwordPvpState.load(properties);
			// Floats that are missing keep their current value. Values that do not parse also keep
			// their current value. Values in range are clamped, usually to 0..1.5. Booleans use
			// literal defaults, and any text other than "true" (in any case) becomes false.
			settingsCamera = read(properties, "camera", settingsCamera); settingsVisual = read(properties, "visual", settingsVisual); settingsImpact = read(properties, "impact", settingsImpact); settingsBlast = read(properties, "blast", settingsBlast); settingsAnchor = read(properties, "anchor", settingsAnchor); settingsAnchorFov = read(properties, "anchorFov", settingsAnchorFov); settingsAnchorImpact = read(properties, "anchorImpact", settingsAnchorImpact); settingsAnchorShockwave = read(properties, "anchorShockwave", settingsAnchorShockwave); settingsAnchorWaveSize = read(properties, "anchorWaveSize", settingsAnchorWaveSize); settingsPearl = read(properties, "pearl", settingsPearl); settingsHealth = read(properties, "health", settingsHealth); settingsTotem = read(properties, "totem", settingsTotem); settingsMovementFov = read(properties, "movementFov", settingsMovementFov); settingsStrafeRoll = read(properties, "strafeRoll", settingsStrafeRoll); settingsPanicTilt = read(properties, "panicTilt", settingsPanicTilt); settingsPanicThreshold = read(properties, "panicThreshold", settingsPanicThreshold); settingsShockwave = read(properties, "shockwave", settingsShockwave); float legacyShockwaveGlow = Boolean.parseBoolean(properties.getProperty("glowingShockwaves", "false")) ? 0.85F : settingsShockwaveGlow; settingsShockwaveGlow = read(properties, "shockwaveGlow", legacyShockwaveGlow, 2F); settingsFlash = read(properties, "flash", settingsFlash); settingsAudio = read(properties, "audio", settingsAudio); settingsHeartbeat = read(properties, "heartbeat", settingsHeartbeat); settingsAmbientDuck = read(properties, "ambientDuck", settingsAmbientDuck); settingsMusic = read(properties, "music", settingsMusic); settingsBlastLayers = read(properties, "blastLayers", settingsBlastLayers); settingsTelegraph = read(properties, "telegraph", settingsTelegraph); settingsHud = read(properties, "hud", settingsHud); settingsDamageArc = read(properties, "damageArc", settingsDamageArc); settingsHitMarker = read(properties, "hitMarker", settingsHitMarker); maceModeEnabled = Boolean.parseBoolean(properties.getProperty("maceModeEnabled", "true")); settingsMaceCamera = read(properties, "maceCamera", settingsMaceCamera); settingsMaceImpact = read(properties, "maceImpact", settingsMaceImpact); settingsMaceFov = read(properties, "maceFov", settingsMaceFov); settingsMaceFlash = read(properties, "maceFlash", settingsMaceFlash); settingsMaceAudio = read(properties, "maceAudio", settingsMaceAudio); settingsMaceAerial = read(properties, "maceAerial", settingsMaceAerial); settingsMaceSpear = read(properties, "maceSpear", settingsMaceSpear); settingsMaceStrongImpact = read(properties, "maceStrongImpact", settingsMaceStrongImpact); settingsMaceGlobalSync = read(properties, "maceGlobalSync", settingsMaceGlobalSync); settingsMaceUnenchantedCamera = read(properties, "maceUnenchantedCamera", settingsMaceUnenchantedCamera); settingsMaceUnenchantedFov = read(properties, "maceUnenchantedFov", settingsMaceUnenchantedFov); settingsMaceUnenchantedVisual = read(properties, "maceUnenchantedVisual", settingsMaceUnenchantedVisual); settingsMaceUnenchantedAudio = read(properties, "maceUnenchantedAudio", settingsMaceUnenchantedAudio); settingsMaceUnenchantedFlash = Boolean.parseBoolean(properties.getProperty("maceUnenchantedFlash", Boolean.toString(settingsMaceUnenchantedFlash))); settingsMaceDensityCamera = read(properties, "maceDensityCamera", settingsMaceDensityCamera); settingsMaceDensityFov = read(properties, "maceDensityFov", settingsMaceDensityFov); settingsMaceDensityVisual = read(properties, "maceDensityVisual", settingsMaceDensityVisual); settingsMaceDensityAudio = read(properties, "maceDensityAudio", settingsMaceDensityAudio); settingsMaceDensityFlash = Boolean.parseBoolean(properties.getProperty("maceDensityFlash", Boolean.toString(settingsMaceDensityFlash))); settingsMaceBreachCamera = read(properties, "maceBreachCamera", settingsMaceBreachCamera); settingsMaceBreachFov = read(properties, "maceBreachFov", settingsMaceBreachFov); settingsMaceBreachVisual = read(properties, "maceBreachVisual", settingsMaceBreachVisual); settingsMaceBreachAudio = read(properties, "maceBreachAudio", settingsMaceBreachAudio); settingsMaceBreachFlash = Boolean.parseBoolean(properties.getProperty("maceBreachFlash", Boolean.toString(settingsMaceBreachFlash))); settingsMaceCameraRoll = Boolean.parseBoolean(properties.getProperty("maceCameraRoll", "true")); settingsMaceFlashEnabled = Boolean.parseBoolean(properties.getProperty("maceFlashEnabled", "true")); settingsMaceAerialEffects = Boolean.parseBoolean(properties.getProperty("maceAerialEffects", "true")); settingsMaceSpearEffects = Boolean.parseBoolean(properties.getProperty("maceSpearEffects", "true")); settingsMaceSyncProfiles = Boolean.parseBoolean(properties.getProperty("maceSyncProfiles", "false")); settingsMaceWindBurstEnabled = Boolean.parseBoolean(properties.getProperty("maceWindBurstEnabled", "true")); settingsLungeEffectEnabled = Boolean.parseBoolean(properties.getProperty("lungeEffectEnabled", "true")); settingsLungeEffect = read(properties, "lungeEffect", settingsLungeEffect);
// particleModeId is taken as stored. Colors that fail the hex check fall back to their fixed
// defaults rather than to the current value.
particleModeEnabled = Boolean.parseBoolean(properties.getProperty("particleModeEnabled", "false")); particleModeId = properties.getProperty("particleModeId", particleModeId); particleModeColor = readHexColor(properties.getProperty("particleModeColor", particleModeColor), "#9BDDF5"); particleModeCount = readInt(properties, "particleModeCount", particleModeCount, 8, 300); particleModeGlow = Boolean.parseBoolean(properties.getProperty("particleModeGlow", "false")); particleModeBurst = Boolean.parseBoolean(properties.getProperty("particleModeBurst", "false")); particleModeExplodePlayers = Boolean.parseBoolean(properties.getProperty("particleModeExplodePlayers", "false")); setupComplete = Boolean.parseBoolean(properties.getProperty("setupComplete", "false")); showMeter = Boolean.parseBoolean(properties.getProperty("showMeter", "false")); autoScale = Boolean.parseBoolean(properties.getProperty("autoScale", "true")); autoMinimalHud = Boolean.parseBoolean(properties.getProperty("autoMinimalHud", "true")); hideScoreboardInCombat = Boolean.parseBoolean(properties.getProperty("hideScoreboardInCombat", "false")); hideChatInCombat = Boolean.parseBoolean(properties.getProperty("hideChatInCombat", "false")); hideTitlesInCombat = Boolean.parseBoolean(properties.getProperty("hideTitlesInCombat", "false")); screenRipples = Boolean.parseBoolean(properties.getProperty("screenRipples", "true")); worldShockwaveFadingTrail = Boolean.parseBoolean(properties.getProperty("worldShockwaveFadingTrail", "false")); worldShockwaveMotionBlur = Boolean.parseBoolean(properties.getProperty("worldShockwaveMotionBlur", "false")); enhancedExplosionSounds = Boolean.parseBoolean(properties.getProperty("enhancedExplosionSounds", "false")); playtesterCrystalGlow = Boolean.parseBoolean(properties.getProperty("playtesterCrystalGlow", "false")); playtesterExplosionSensitivity = read(properties, "playtesterExplosionSensitivity", playtesterExplosionSensitivity, 0F, 8F); playtesterCrystalSize = read(properties, "playtesterCrystalSize", playtesterCrystalSize, 1F, 4F); playtesterOrbitDistance = read(properties, "playtesterOrbitDistance", playtesterOrbitDistance, 0.5F, 2F); playtesterOrbitSpeed = read(properties, "playtesterOrbitSpeed", playtesterOrbitSpeed, 0.5F, 2F); playtesterFollowEnderPearl = Boolean.parseBoolean(properties.getProperty("playtesterFollowEnderPearl", "false")); playtesterCrystalCritSound = Boolean.parseBoolean(properties.getProperty("playtesterCrystalCritSound", "true")); playtesterComboCounterEnabled = Boolean.parseBoolean(properties.getProperty("playtesterComboCounterEnabled", "false")); playtesterComboRainbow = Boolean.parseBoolean(properties.getProperty("playtesterComboRainbow", "true")); playtesterIdleCrystalFighting = Boolean.parseBoolean(properties.getProperty("playtesterIdleCrystalFighting", "false")); playtesterCombatCrystalFighting = Boolean.parseBoolean(properties.getProperty("playtesterCombatCrystalFighting", "false")); playtesterCrystalFleeInCombat = Boolean.parseBoolean(properties.getProperty("playtesterCrystalFleeInCombat", "false")); playtesterDragonSize = read(properties, "playtesterDragonSize", playtesterDragonSize, 0.5F, 2F); playtesterDragonOrbitDistance = read(properties, "playtesterDragonOrbitDistance", playtesterDragonOrbitDistance, 0.5F, 2.5F); playtesterDragonFlightSpeed = read(properties, "playtesterDragonFlightSpeed", playtesterDragonFlightSpeed, 0.5F, 2F); playtesterComboHexColor = readHexColor(properties.getProperty("playtesterComboHexColor", "#FFFFFF"), "#FFFFFF");
		} catch (IOException ignored) {}
	}
	/**
	 * Writes every setting, including SwordPvpState's, into one Properties. It creates the config
	 * folder if needed, and write errors are silently ignored.
	 */
	public static void save() {
		Path path = class_310.method_1551().field_1697.toPath().resolve("config/kinetica.properties"); Properties properties = new Properties();
		// The keys must match the names used in load, or saved values will not be read back.
		properties.setProperty("camera", Float.toString(settingsCamera)); properties.setProperty("visual", Float.toString(settingsVisual)); properties.setProperty("impact", Float.toString(settingsImpact)); properties.setProperty("blast", Float.toString(settingsBlast)); properties.setProperty("anchor", Float.toString(settingsAnchor)); properties.setProperty("anchorFov", Float.toString(settingsAnchorFov)); properties.setProperty("anchorImpact", Float.toString(settingsAnchorImpact)); properties.setProperty("anchorShockwave", Float.toString(settingsAnchorShockwave)); properties.setProperty("anchorWaveSize", Float.toString(settingsAnchorWaveSize)); properties.setProperty("pearl", Float.toString(settingsPearl)); properties.setProperty("health", Float.toString(settingsHealth)); properties.setProperty("totem", Float.toString(settingsTotem)); properties.setProperty("movementFov", Float.toString(settingsMovementFov)); properties.setProperty("strafeRoll", Float.toString(settingsStrafeRoll)); properties.setProperty("panicTilt", Float.toString(settingsPanicTilt)); properties.setProperty("panicThreshold", Float.toString(settingsPanicThreshold)); properties.setProperty("shockwave", Float.toString(settingsShockwave)); properties.setProperty("shockwaveGlow", Float.toString(settingsShockwaveGlow)); properties.setProperty("flash", Float.toString(settingsFlash)); properties.setProperty("audio", Float.toString(settingsAudio)); properties.setProperty("heartbeat", Float.toString(settingsHeartbeat)); properties.setProperty("ambientDuck", Float.toString(settingsAmbientDuck)); properties.setProperty("music", Float.toString(settingsMusic)); properties.setProperty("blastLayers", Float.toString(settingsBlastLayers)); properties.setProperty("telegraph", Float.toString(settingsTelegraph)); properties.setProperty("hud", Float.toString(settingsHud)); properties.setProperty("damageArc", Float.toString(settingsDamageArc)); properties.setProperty("hitMarker", Float.toString(settingsHitMarker)); properties.setProperty("maceModeEnabled", Boolean.toString(maceModeEnabled)); properties.setProperty("maceCamera", Float.toString(settingsMaceCamera)); properties.setProperty("maceImpact", Float.toString(settingsMaceImpact)); properties.setProperty("maceFov", Float.toString(settingsMaceFov)); properties.setProperty("maceFlash", Float.toString(settingsMaceFlash)); properties.setProperty("maceAudio", Float.toString(settingsMaceAudio)); properties.setProperty("maceAerial", Float.toString(settingsMaceAerial)); properties.setProperty("maceSpear", Float.toString(settingsMaceSpear)); properties.setProperty("maceStrongImpact", Float.toString(settingsMaceStrongImpact)); properties.setProperty("maceGlobalSync", Float.toString(settingsMaceGlobalSync)); properties.setProperty("maceUnenchantedCamera", Float.toString(settingsMaceUnenchantedCamera)); properties.setProperty("maceUnenchantedFov", Float.toString(settingsMaceUnenchantedFov)); properties.setProperty("maceUnenchantedVisual", Float.toString(settingsMaceUnenchantedVisual)); properties.setProperty("maceUnenchantedAudio", Float.toString(settingsMaceUnenchantedAudio)); properties.setProperty("maceUnenchantedFlash", Boolean.toString(settingsMaceUnenchantedFlash)); properties.setProperty("maceDensityCamera", Float.toString(settingsMaceDensityCamera)); properties.setProperty("maceDensityFov", Float.toString(settingsMaceDensityFov)); properties.setProperty("maceDensityVisual", Float.toString(settingsMaceDensityVisual)); properties.setProperty("maceDensityAudio", Float.toString(settingsMaceDensityAudio)); properties.setProperty("maceDensityFlash", Boolean.toString(settingsMaceDensityFlash)); properties.setProperty("maceBreachCamera", Float.toString(settingsMaceBreachCamera)); properties.setProperty("maceBreachFov", Float.toString(settingsMaceBreachFov)); properties.setProperty("maceBreachVisual", Float.toString(settingsMaceBreachVisual)); properties.setProperty("maceBreachAudio", Float.toString(settingsMaceBreachAudio)); properties.setProperty("maceBreachFlash", Boolean.toString(settingsMaceBreachFlash)); properties.setProperty("maceCameraRoll", Boolean.toString(settingsMaceCameraRoll)); properties.setProperty("maceFlashEnabled", Boolean.toString(settingsMaceFlashEnabled)); properties.setProperty("maceAerialEffects", Boolean.toString(settingsMaceAerialEffects)); properties.setProperty("maceSpearEffects", Boolean.toString(settingsMaceSpearEffects)); properties.setProperty("maceSyncProfiles", Boolean.toString(settingsMaceSyncProfiles)); properties.setProperty("maceWindBurstEnabled", Boolean.toString(settingsMaceWindBurstEnabled)); properties.setProperty("lungeEffectEnabled", Boolean.toString(settingsLungeEffectEnabled)); properties.setProperty("lungeEffect", Float.toString(settingsLungeEffect));
properties.setProperty("particleModeEnabled", Boolean.toString(particleModeEnabled)); properties.setProperty("particleModeId", particleModeId); properties.setProperty("particleModeColor", particleModeColor); properties.setProperty("particleModeCount", Integer.toString(particleModeCount)); properties.setProperty("particleModeGlow", Boolean.toString(particleModeGlow)); properties.setProperty("particleModeBurst", Boolean.toString(particleModeBurst)); properties.setProperty("particleModeExplodePlayers", Boolean.toString(particleModeExplodePlayers)); properties.setProperty("setupComplete", Boolean.toString(setupComplete)); properties.setProperty("showMeter", Boolean.toString(showMeter)); properties.setProperty("autoScale", Boolean.toString(autoScale)); properties.setProperty("autoMinimalHud", Boolean.toString(autoMinimalHud)); properties.setProperty("hideScoreboardInCombat", Boolean.toString(hideScoreboardInCombat)); properties.setProperty("hideChatInCombat", Boolean.toString(hideChatInCombat)); properties.setProperty("hideTitlesInCombat", Boolean.toString(hideTitlesInCombat)); properties.setProperty("screenRipples", Boolean.toString(screenRipples)); properties.setProperty("worldShockwaveFadingTrail", Boolean.toString(worldShockwaveFadingTrail)); properties.setProperty("worldShockwaveMotionBlur", Boolean.toString(worldShockwaveMotionBlur)); properties.setProperty("enhancedExplosionSounds", Boolean.toString(enhancedExplosionSounds)); properties.setProperty("playtesterCrystalGlow", Boolean.toString(playtesterCrystalGlow)); properties.setProperty("playtesterExplosionSensitivity", Float.toString(playtesterExplosionSensitivity)); properties.setProperty("playtesterCrystalSize", Float.toString(playtesterCrystalSize)); properties.setProperty("playtesterOrbitDistance", Float.toString(playtesterOrbitDistance)); properties.setProperty("playtesterOrbitSpeed", Float.toString(playtesterOrbitSpeed)); properties.setProperty("playtesterFollowEnderPearl", Boolean.toString(playtesterFollowEnderPearl)); properties.setProperty("playtesterCrystalCritSound", Boolean.toString(playtesterCrystalCritSound)); properties.setProperty("playtesterComboCounterEnabled", Boolean.toString(playtesterComboCounterEnabled)); properties.setProperty("playtesterComboRainbow", Boolean.toString(playtesterComboRainbow)); properties.setProperty("playtesterIdleCrystalFighting", Boolean.toString(playtesterIdleCrystalFighting)); properties.setProperty("playtesterCombatCrystalFighting", Boolean.toString(playtesterCombatCrystalFighting)); properties.setProperty("playtesterCrystalFleeInCombat", Boolean.toString(playtesterCrystalFleeInCombat)); properties.setProperty("playtesterDragonSize", Float.toString(playtesterDragonSize)); properties.setProperty("playtesterDragonOrbitDistance", Float.toString(playtesterDragonOrbitDistance)); properties.setProperty("playtesterDragonFlightSpeed", Float.toString(playtesterDragonFlightSpeed)); properties.setProperty("playtesterComboHexColor", playtesterComboHexColor); SwordPvpState.save(properties);
		try { Files.createDirectories(path.getParent()); try (OutputStream stream = Files.newOutputStream(path)) { properties.store(stream, "Kinetica settings"); } } catch (IOException ignored) {}
	}
	/**
	 * Reads a float with the default limits of 0..1.5.
	 */
	private static float read(Properties properties, String key, float fallback) { return read(properties, key, fallback, 1.5F); }
	private static float read(Properties properties, String key, float fallback, float max) { return read(properties, key, fallback, 0F, max); }
	/**
	 * A missing key parses the fallback, so the fallback is clamped too. Text that does not parse
	 * returns the fallback unclamped. For example, "2.0" with a max of 1.5 gives 1.5.
	 */
	private static float read(Properties properties, String key, float fallback, float min, float max) { try { return class_3532.method_15363(Float.parseFloat(properties.getProperty(key, Float.toString(fallback))), min, max); } catch (NumberFormatException ignored) { return fallback; } }
	/**
	 * Works like the float reader for integers, with both limits included.
	 */
	private static int readInt(Properties properties, String key, int fallback, int min, int max) { try { return class_3532.method_15340(Integer.parseInt(properties.getProperty(key, Integer.toString(fallback))), min, max); } catch (NumberFormatException ignored) { return fallback; } }
	/**
	 * Accepts six hex digits with or without a leading '#' and returns them unchanged. Null or
	 * anything else gives the fallback.
	 */
	private static String readHexColor(String value, String fallback) { return value != null && value.matches("#?[0-9a-fA-F]{6}") ? value : fallback; }
}
