/*
 * Client-side combat feedback: it registers key bindings, a HUD layer, world-render listeners and
 * attack callbacks, then on every client tick scans the world for health drops, crystal entities
 * (class_1511) appearing or vanishing, spear charging, lunges and player deaths. It turns these
 * into calls on CombatState and SwordPvpClient, sounds, particle bursts and post effects. Static
 * maps and lists carry per-entity state from one tick to the next; tick fills them while
 * client.field_1724 and client.field_1687 are set and clears them when either is null. Public
 * methods such as crystalExplosion queue timed waves, which tick expires and which
 * renderCrystalWorld and renderHud draw. Attacks are stored as PendingAttack entries keyed by
 * entity id, so a later health drop can be matched to the weapon that caused it.
 */
package com.galrozo.kinetica;

import com.galrozo.kinetica.mixin.GameRendererAccess;
import com.galrozo.kinetica.mixin.ParticleAccess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.fabric.api.event.client.player.ClientPreAttackCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1109;
import net.minecraft.class_12249;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_3966;
import net.minecraft.class_418;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_703;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.joml.Vector3fc;
import org.lwjgl.glfw.GLFW;

/**
 * All state is static, so every listener registered in onInitializeClient shares one set of maps
 * and timers. The two wave lists are CopyOnWriteArrayList, so they can be iterated while entries
 * are removed without ConcurrentModificationException. The other collections are plain HashMap,
 * HashSet and ArrayList.
 */
@Environment(EnvType.CLIENT)
public final class KineticaClient implements ClientModInitializer {
	/**
	 * Last method_6032 reading per entity id for every class_1309 except field_1724.
	 * detectEntityHits compares each tick against it and drops ids that are no longer in the
	 * world.
	 */
	private static final Map<Integer, Float> HEALTH = new HashMap<>();
	/**
	 * Alive flag per player UUID from the previous tick. A player first seen already dead reads
	 * back null, so only a true-to-false change fires a death burst.
	 */
	private static final Map<UUID, Boolean> PLAYER_ALIVE = new HashMap<>();
	/**
	 * Crystals found on the last detectCrystals pass, by entity id. Their fadeUntil is 0, which
	 * crystalFade treats as full opacity.
	 */
	private static final Map<Integer, CrystalSnapshot> CRYSTALS = new HashMap<>();
	/**
	 * Crystals that vanished within 400.0 of field_1724. Each is kept for 500 ms with a nonzero
	 * fadeUntil, so telegraphs fade out and matchesCrystalBlast still matches a blast at the last
	 * known position.
	 */
	private static final List<CrystalSnapshot> CRYSTAL_GHOSTS = new ArrayList<>();
	/**
	 * Crystal shockwaves. crystalExplosion and crystalPetExplosion cap the list at eight, and tick
	 * drops waves once their 500 ms have passed.
	 */
	private static final List<ExplosionWave> EXPLOSION_WAVES = new CopyOnWriteArrayList<>();
	/**
	 * Anchor shockwaves, capped at six by anchorExplosion and expired by tick in the same way.
	 */
	private static final List<AnchorWave> ANCHOR_WAVES = new CopyOnWriteArrayList<>();
	/**
	 * Particles whose motion tickBurstParticles sets by hand. An entry leaves when its particle
	 * reports false from method_3086 or when its age reaches durationTicks.
	 */
	private static final List<BurstParticle> BURST_PARTICLES = new ArrayList<>();
	/**
	 * Number of ticks a burst particle takes to travel from the centre to its full reach.
	 */
	private static final int PARTICLE_BURST_DURATION_TICKS = 10;
	/**
	 * Smallest fraction of the burst radius that any particle reaches. spawnBurst spreads reaches
	 * between 0.7 and 1.0 of maxRadius.
	 */
	private static final double PARTICLE_BURST_MIN_REACH = 0.7D;
	private static final double PLAYER_DEATH_BURST_RADIUS = 4.0D;
	/**
	 * Up to 12 live or ghost crystals nearest field_1724, nearest first. detectCrystals replaces
	 * the list on each pass instead of changing it, so the world renderer and the HUD each iterate
	 * one whole list.
	 */
	private static List<CrystalSnapshot> NEAR_CRYSTALS = List.of();
	/**
	 * Most recent recorded attack per target entity id, with an expiry in currentTimeMillis. A
	 * newer attack on the same id replaces the older entry.
	 */
	private static final Map<Integer, PendingAttack> PENDING_ATTACKS = new HashMap<>();
	/**
	 * Crystal ids already handled by detectCrystals, so each crystal goes to
	 * CombatState.crystalPlaced at most once while it stays loaded. An id is added even when the
	 * crystal is beyond the 400.0 bound, so a crystal first seen far away is not reported when
	 * field_1724 later moves close.
	 */
	private static final Set<Integer> SEEN_CRYSTALS = new HashSet<>();
	/**
	 * Post-effect ids in the kinetica namespace, chosen by updatePostEffect. Whether the active
	 * effect belongs to this mod is decided by that namespace alone.
	 */
	private static final class_2960 COMBAT_EFFECT = class_2960.method_60655("kinetica", "combat");
	private static final class_2960 COMBAT_CLOSE_EFFECT = class_2960.method_60655("kinetica", "combat_close");
	private static final class_2960 COMBAT_FAR_EFFECT = class_2960.method_60655("kinetica", "combat_far");
	private static final class_2960 COMBAT_SOFT_EFFECT = class_2960.method_60655("kinetica", "combat_soft");
	private static final class_2960 COMBAT_FAINT_EFFECT = class_2960.method_60655("kinetica", "combat_faint");
	private static final class_2960 ANCHOR_EFFECT = class_2960.method_60655("kinetica", "anchor");
	private static final class_2960 ANCHOR_SOFT_EFFECT = class_2960.method_60655("kinetica", "anchor_soft");
	private static final class_2960 ANCHOR_FAINT_EFFECT = class_2960.method_60655("kinetica", "anchor_faint");
	private static final class_2960 PEARL_EFFECT = class_2960.method_60655("kinetica", "pearl");
	private static final class_2960 PEARL_SOFT_EFFECT = class_2960.method_60655("kinetica", "pearl_soft");
	private static final class_2960 PEARL_FAINT_EFFECT = class_2960.method_60655("kinetica", "pearl_faint");
	private static final class_2960 HEALTH_EFFECT = class_2960.method_60655("kinetica", "health");
	private static final class_2960 HEALTH_LOW_EFFECT = class_2960.method_60655("kinetica", "health_low");
	private static final class_2960 HEALTH_CRITICAL_EFFECT = class_2960.method_60655("kinetica", "health_critical");
	private static final class_2960 TOTEM_EFFECT = class_2960.method_60655("kinetica", "totem");
	/**
	 * Assigned in onInitializeClient and polled every tick with method_1436. They are null until
	 * initialisation runs.
	 */
	private static class_304 panicKey;
	private static class_304 settingsKey;
	private static class_304 swordModeKey;

	/**
	 * A value of -1 means no previous reading. The damage check needs previousHealth >= 0, so the
	 * first tick after joining or after a reset never counts as damage.
	 */
	private static float previousHealth = -1.0F;
	/**
	 * currentTimeMillis of the last heartbeat sound. The next heartbeat needs a gap of more than
	 * 1050 ms.
	 */
	private static long lastHeartbeat;
	/**
	 * nanoTime of the last accepted damage pulse. Pulses arriving less than 150 ms after it are
	 * dropped.
	 */
	private static long lastDamagePulseAt;
	/**
	 * Set by beginDeathCinematic and cleared on the first tick whose health is above zero.
	 * playDeathEcho does nothing while this is false.
	 */
	private static boolean deathEffectActive;
	/**
	 * Index into playDeathEcho's delay table for the next echo. It is reset to 0 on each death.
	 */
	private static int deathEchoStage;
	/**
	 * Velocity from the previous tick, which detectLungeLaunch uses to measure the change in
	 * forward speed. It is reset to class_243.field_1353 when the world or field_1724 is gone.
	 */
	private static class_243 previousPlayerVelocity = class_243.field_1353;
	private static long lastLungeEffectAt;
	/**
	 * Tick counter that limits continuous wave emission to every other tick. Burst mode does not
	 * advance it.
	 */
	private static int particleTick;
	/**
	 * currentTimeMillis when the current spear use began, or 0 when no spear is in use.
	 */
	private static long spearChargeStartedAt;
	private static boolean spearWasCharging;
	/**
	 * currentTimeMillis of the last tick the lunge-enchanted spear was in use. A launch still
	 * counts for 900 ms after it.
	 */
	private static long lastLungeUseAt;

	@Override
	public void onInitializeClient() {
		KineticaSounds.register();
		// CombatState.load runs before any listener is registered, so the first tick already sees
		// the loaded settings, including setupComplete.
		CombatState.load();
		// All three bindings share the kinetica:main category. Their default keys are P for panic,
		// O for settings and K for sword mode.
		class_304.class_11900 category = class_304.class_11900.method_74698(class_2960.method_60655("kinetica", "main"));
		panicKey = KeyBindingHelper.registerKeyBinding(new class_304("key.kinetica.panic", class_3675.class_307.field_1668, GLFW.GLFW_KEY_P, category));
		settingsKey = KeyBindingHelper.registerKeyBinding(new class_304("key.kinetica.settings", class_3675.class_307.field_1668, GLFW.GLFW_KEY_O, category));
		swordModeKey = KeyBindingHelper.registerKeyBinding(new class_304("key.kinetica.sword_mode", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, category));
		// renderHud draws the blackout, flashes, rings and markers each frame through this HUD
		// element.
		HudElementRegistry.addFirst(class_2960.method_60655("kinetica", "combat_overlay"), KineticaClient::renderHud);
		// The four BEFORE_DEBUG_RENDER listeners are registered one after another. This one draws
		// crystal telegraphs and the line-drawn shockwaves.
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(KineticaClient::renderCrystalWorld);
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(SwordPvpClient::renderWorld);
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(PlaytesterCrystalCosmetic::render);
		WorldRenderEvents.BEFORE_DEBUG_RENDER.register(PlaytesterDragonCosmetic::render);
		ClientEntityEvents.ENTITY_LOAD.register(PlaytesterCrystalCosmetic::onEntityLoad);
		ClientEntityEvents.ENTITY_UNLOAD.register(PlaytesterCrystalCosmetic::onEntityUnload);
		ClientPreAttackCallback.EVENT.register(PlaytesterCrystalCosmetic::onClientPreAttack);
		// onClientPreAttack returns false in every case, so it records the attack without stopping
		// the click.
		ClientPreAttackCallback.EVENT.register(KineticaClient::onClientPreAttack);
		// The attack is also recorded here, so either this path or the pre-attack hook can create
		// the PendingAttack. The later of the two replaces the earlier for the same entity id. The
		// lambda returns class_1269.field_5811 in every case.
		AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			// Only attacks by the client's own field_1724 are tracked. Other attackers reaching
			// this callback are ignored.
			if (player == class_310.method_1551().field_1724) {
				SwordPvpClient.recordAttack(player, entity);
				PENDING_ATTACKS.put(entity.method_5628(), pendingAttack(player, entity));
			}
			return class_1269.field_5811;
		});
		// All per-tick detection runs from tick at the end of each client tick.
		ClientTickEvents.END_CLIENT_TICK.register(KineticaClient::tick);
		PlaytesterCrystalCosmetic.initialize();
		PlaytesterDragonCosmetic.initialize();
	}

	/**
	 * Returns true when the blast centre is within a method_1025 value of 36.0 of any crystal from
	 * the last pass or any ghost still fading, so a blast that arrives just after its crystal
	 * vanished still matches. With no crystals and no ghosts it returns false.
	 */
	public static boolean matchesCrystalBlast(class_243 center) {
		for (CrystalSnapshot crystal : CRYSTALS.values())
			if (crystal.position.method_1025(center) <= 36.0D) return true;
		for (CrystalSnapshot crystal : CRYSTAL_GHOSTS)
			if (crystal.position.method_1025(center) <= 36.0D) return true;
		return false;
	}

	/**
	 * Starts the CombatState death state and restarts the echo sequence at stage 0. tick calls it
	 * once per death, because deathEffectActive stays true until health is above zero again.
	 */
	public static void beginDeathCinematic() {
		CombatState.beginDeath();
		deathEffectActive = true;
		deathEchoStage = 0;
	}

	public static void crystalExplosion(class_243 center, float blastRadius) {
		// The radius is 3.5 plus 2.4 per unit of blastRadius, kept within 4 to 12 by method_15363.
		// For blastRadius 6 that gives 3.5 + 14.4 = 17.9, which becomes 12. For blastRadius 0 it
		// gives 3.5, which becomes 4.
		float maximumRadius = class_3532.method_15363(3.5F + blastRadius * 2.4F, 4.0F, 12.0F);
		// Each wave lives 500 ms from now. Its progress is not stored but worked out later from
		// the time left before expiresAt.
		EXPLOSION_WAVES.add(new ExplosionWave(center, System.nanoTime() + 500_000_000L, maximumRadius));
		while (EXPLOSION_WAVES.size() > 8) EXPLOSION_WAVES.remove(0);
	}

	public static void crystalPetExplosion(class_243 center, boolean combat) {
		// These waves use a fixed radius, 2.8 in combat and 2.0 otherwise, and share the crystal
		// wave list and its cap of eight.
		float maximumRadius = combat ? 2.8F : 2.0F;
		EXPLOSION_WAVES.add(new ExplosionWave(center, System.nanoTime() + 500_000_000L, maximumRadius));
		while (EXPLOSION_WAVES.size() > 8) EXPLOSION_WAVES.remove(0);
	}

	public static void anchorExplosion(class_243 center, float blastRadius) {
		// The radius is (8 + 4 × blastRadius) scaled by settingsAnchorWaveSize and kept within 2
		// to 36. For blastRadius 5 at size 1.0 that gives 28; at size 2.0 it gives 56, which
		// becomes 36.
		float maximumRadius = class_3532.method_15363((8.0F + blastRadius * 4.0F) * CombatState.settingsAnchorWaveSize, 2.0F, 36.0F);
		ANCHOR_WAVES.add(new AnchorWave(center, System.nanoTime() + 500_000_000L, maximumRadius));
		while (ANCHOR_WAVES.size() > 6) ANCHOR_WAVES.remove(0);
	}

	public static float deathBlackout() {
		return CombatState.deathBlackout();
	}

	/**
	 * External damage events use a fixed amount of 2 and side 0. They share the 150 ms throttle
	 * with the health-drop check in tick, so one hit reported by both paths within that window
	 * counts once.
	 */
	public static void playerDamageEvent() {
		applyPlayerDamagePulse(2.0F, 0.0F);
	}

	/**
	 * The throttle uses nanoTime. A pulse that arrives 100 ms after the last accepted one is
	 * dropped whole, including its amount, and does not reset the window. The accepted pulse goes
	 * first to CombatState, then to SwordPvpClient.
	 */
	private static void applyPlayerDamagePulse(float amount, float direction) {
		long now = System.nanoTime();
		if (now - lastDamagePulseAt < 150_000_000L) return;
		lastDamagePulseAt = now;
		CombatState.hitTaken(amount, direction);
		SwordPvpClient.incomingDamage(amount, direction);
	}

	/**
	 * The collaborators tick first, then expired waves are removed. After that, tick either resets
	 * all state, when field_1724 or field_1687 is missing, or runs detection in a fixed order:
	 * held weapon, spear charge, lunge, particles, keys, death, damage, heartbeat, entity hits,
	 * crystals and finally the post effect.
	 */
	private static void tick(class_310 client) {
		CombatState.tick();
		SwordPvpClient.tick(client);
		PlaytesterCrystalCosmetic.tick(client);
		PlaytesterDragonCosmetic.tick(client);
		long nowNanos = System.nanoTime();
		// nanoTime is read once, so both wave lists are cut off at the same moment.
		EXPLOSION_WAVES.removeIf(wave -> wave.expiresAt <= nowNanos);
		ANCHOR_WAVES.removeIf(wave -> wave.expiresAt <= nowNanos);
		// Alive flags are cleared only when there is no world. They are kept while field_1687
		// exists even if field_1724 is null.
		if (client.field_1687 == null) PLAYER_ALIVE.clear();
		else tickPlayerDeathEffects(client);
		// Without a player or a world, every tracker is reset, so stale entity ids, health
		// readings, crystal ghosts and pending attacks are not carried into the next world.
		if (client.field_1724 == null || client.field_1687 == null) {
			BURST_PARTICLES.clear();
			CombatState.maceWeaponActive = false;
			CombatState.setActiveMaceProfile(CombatState.MaceProfile.UNENCHANTED);
			previousPlayerVelocity = class_243.field_1353;
			lastLungeUseAt = 0L;
			lastLungeEffectAt = 0L;
			spearChargeStartedAt = 0L;
			spearWasCharging = false;
			CombatState.updateSpearCharge(0.0F);
			// playDeathEcho still runs on this branch, so echo stages whose delay has passed can
			// play while field_1724 or field_1687 is null. It only needs client.method_1483.
			playDeathEcho(client);
			HEALTH.clear();
			CRYSTALS.clear();
			CRYSTAL_GHOSTS.clear();
			NEAR_CRYSTALS = List.of();
			SEEN_CRYSTALS.clear();
			PENDING_ATTACKS.clear();
			previousHealth = -1.0F;
			// With no player, updatePostEffect requests nothing, so an active kinetica effect is
			// cleared.
			updatePostEffect(client);
			return;
		}
		// SetupScreen opens while setup is unfinished and no screen is shown. If the screen is
		// closed before CombatState.setupComplete is set, it opens again on a later tick.
		if (!CombatState.setupComplete && client.field_1755 == null) client.method_1507(new SetupScreen(null));
		// The main hand is checked before the off hand. class_1799.field_8037 is used when neither
		// hand holds class_1802.field_49814.
		class_1799 heldMace = client.field_1724.method_6047().method_31574(class_1802.field_49814) ? client.field_1724.method_6047() : client.field_1724.method_6079().method_31574(class_1802.field_49814) ? client.field_1724.method_6079() : class_1799.field_8037;
		class_1799 heldSpear = isSpear(client.field_1724.method_6047()) ? client.field_1724.method_6047() : isSpear(client.field_1724.method_6079()) ? client.field_1724.method_6079() : class_1799.field_8037;
		// && binds tighter than ||, so the weapon counts as active when a mace is held, or when a
		// spear is held and settingsMaceSpearEffects is on.
		CombatState.maceWeaponActive = !heldMace.method_7960() || !heldSpear.method_7960() && CombatState.settingsMaceSpearEffects;
		CombatState.setActiveMaceProfile(CombatState.profileForStack(heldMace));
		detectSpearCharge(client);
		detectLungeLaunch(client);
		renderParticleWaves(client);
		while (panicKey.method_1436()) CombatState.panic = !CombatState.panic;
		while (settingsKey.method_1436()) client.method_1507(new EffectsScreen(client.field_1755));
		while (swordModeKey.method_1436()) {
			// The sword mode toggle is saved at once through CombatState.save.
			SwordPvpState.setEnabled("enabled", !SwordPvpState.enabled("enabled"));
			CombatState.save();
		}

		float health = client.field_1724.method_6032();
		// Death starts on the first tick that health reaches zero. The next tick with health above
		// zero allows the next death to start it again.
		if (health <= 0.0F && !deathEffectActive) beginDeathCinematic();
		else if (health > 0.0F) deathEffectActive = false;
		// Echoes are advanced every tick, not only on the death tick, because each one is timed
		// against deathElapsedSeconds.
		playDeathEcho(client);
		// The drop is measured against last tick's reading, so healing or unchanged health
		// triggers nothing. Going from 20 to 14 gives an amount of 6, passed on with the side from
		// inferDamageSide.
		if (previousHealth >= 0.0F && health < previousHealth) {
			float amount = previousHealth - health;
			applyPlayerDamagePulse(amount, inferDamageSide(client));
		}
		previousHealth = health;

		long now = System.currentTimeMillis();
		// Maximum health is raised to at least 1 to avoid dividing by zero. Health 5 out of 20
		// gives a ratio of 0.25.
		float hpRatio = health / Math.max(1.0F, client.field_1724.method_6063());
		// The heartbeat plays below 30% health, at most every 1050 ms, and not in panic mode. Base
		// volume is 0.12 + (0.3 − ratio) × 0.5, so a ratio of 0.25 gives 0.145 and 0 gives 0.27,
		// before the audio and heartbeat scales. Pitch is 0.82 plus 0.18 times a value from
		// field_1724's method_59922 source.
		if (hpRatio < 0.3F && now - lastHeartbeat > 1050L && !CombatState.panic && CombatState.settingsAudio > 0.0F && CombatState.settingsHeartbeat > 0.0F) {
			client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(), class_3417.field_38068, class_3419.field_15248, (0.12F + (0.3F - hpRatio) * 0.5F) * CombatState.settingsAudio * CombatState.settingsHeartbeat, 0.82F + client.field_1724.method_59922().method_43057() * 0.18F, false);
			lastHeartbeat = now;
		}

		// Entity hits and crystals are processed before the post effect is chosen, so the choice
		// sees pulses raised in this tick.
		detectEntityHits(client);
		detectCrystals(client);
		updatePostEffect(client);
	}

	/**
	 * Turns time spent using a spear into a charge from 0 to 1 over 850 ms; 425 ms gives 0.5.
	 * While charging, the entity under the crosshair gets a 250 ms PendingAttack. On release after
	 * at least 100 ms of use, the entity under the crosshair gets a 1200 ms entry instead.
	 */
	private static void detectSpearCharge(class_310 client) {
		boolean usingSpear = client.field_1724.method_6115() && isSpear(client.field_1724.method_6030());
		long now = System.currentTimeMillis();
		if (usingSpear) {
			// The start time is taken only on the first tick of use.
			if (!spearWasCharging) spearChargeStartedAt = now;
			float progress = class_3532.method_15363((now - spearChargeStartedAt) / 850.0F, 0.0F, 1.0F);
			CombatState.updateSpearCharge(progress);
			// The entry is refreshed every tick while aimed, so its 250 ms window keeps moving
			// forward.
			if (client.field_1765 instanceof class_3966 hit) {
				// Aerial means method_24828 is false and method_37267 of the velocity is above
				// 0.15. pendingAttack uses the same test.
				boolean aerial = !client.field_1724.method_24828() && client.field_1724.method_18798().method_37267() > 0.15D;
				PENDING_ATTACKS.put(hit.method_17782().method_5628(), new PendingAttack(now + 250L, WeaponType.SPEAR, aerial, false, CombatState.MaceProfile.UNENCHANTED, false));
			}
		} else {
			// A release less than 100 ms after the start records nothing, and neither does a
			// release with no entity under the crosshair.
			if (spearWasCharging && now - spearChargeStartedAt >= 100L && client.field_1765 instanceof class_3966 hit) {
				boolean aerial = !client.field_1724.method_24828() && client.field_1724.method_18798().method_37267() > 0.15D;
				PENDING_ATTACKS.put(hit.method_17782().method_5628(), new PendingAttack(now + 1_200L, WeaponType.SPEAR, aerial, false, CombatState.MaceProfile.UNENCHANTED, false));
			}
			spearChargeStartedAt = 0L;
			CombatState.updateSpearCharge(0.0F);
		}
		// Stored after the branches so the next tick can tell the first tick of use and the tick
		// of release.
		spearWasCharging = usingSpear;
	}

	/**
	 * Fires when forward speed rises by more than 0.24 between consecutive ticks. The spear must
	 * be in use with the class_1893.field_63420 enchantment, or have been within the last 900 ms.
	 * There is an 850 ms cooldown between effects.
	 */
	private static void detectLungeLaunch(class_310 client) {
		class_243 velocity = client.field_1724.method_18798();
		// Both speeds are projected through method_1026 onto the current look vector. The previous
		// tick's velocity is measured along the current view too, so turning alone can change the
		// difference. For example, 0.1 before and 0.4 now gives 0.3, which is above 0.24.
		double forwardSpeed = velocity.method_1026(client.field_1724.method_5720());
		class_1799 usedStack = client.field_1724.method_6030();
		boolean usingLungeSpear = client.field_1724.method_6115()
				&& isSpear(usedStack)
				&& CombatState.hasEnchantment(usedStack, class_1893.field_63420);
		long now = System.currentTimeMillis();
		double previousForwardSpeed = previousPlayerVelocity.method_1026(client.field_1724.method_5720());
		if (CombatState.settingsLungeEffectEnabled
				&& now - lastLungeEffectAt >= 850L
				&& (usingLungeSpear || now - lastLungeUseAt < 900L)
				&& forwardSpeed - previousForwardSpeed > 0.24D) {
			CombatState.triggerLungeEffect();
			client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(), class_3417.field_47195, class_3419.field_15248, 0.35F * CombatState.settingsAudio, 1.15F, false);
			lastLungeEffectAt = now;
		}
		// Recorded after the check so the 900 ms grace period starts from the last tick of use.
		if (usingLungeSpear) lastLungeUseAt = now;
		// Stored on every tick, even when the effect is off or on cooldown, so the next comparison
		// is against the previous tick.
		previousPlayerVelocity = velocity;
	}

	/**
	 * Records each loaded player's alive state by UUID every tick. When particleModeExplodePlayers
	 * is set, a change from true to false spawns a sphere burst of radius 4 at half the player's
	 * height. UUIDs of players no longer listed are dropped, so a player who leaves and comes back
	 * starts with no previous state.
	 */
	private static void tickPlayerDeathEffects(class_310 client) {
		Set<UUID> loadedPlayers = new HashSet<>();
		for (class_742 player : client.field_1687.method_18456()) {
			UUID playerId = player.method_5667();
			loadedPlayers.add(playerId);
			// A player counts as alive only if method_29504 is false and method_6032 is above
			// zero.
			boolean alive = !player.method_29504() && player.method_6032() > 0.0F;
			// put returns the old value, so reading and updating happen in one step. A newly seen
			// player returns null and never triggers a burst.
			Boolean wasAlive = PLAYER_ALIVE.put(playerId, alive);
			if (CombatState.particleModeExplodePlayers && Boolean.TRUE.equals(wasAlive) && !alive) {
				class_243 center = player.method_73189().method_1031(0.0D, player.method_17682() * 0.5D, 0.0D);
				spawnBurst(client, center, PLAYER_DEATH_BURST_RADIUS, selectedParticleOptions(), false);
			}
		}
		PLAYER_ALIVE.keySet().retainAll(loadedPlayers);
	}

	/**
	 * Moves the hand-driven burst particles every tick. If particle mode is on, it then either
	 * fires a one-time burst per wave (burst mode) or, every other tick, emits a sphere or ring of
	 * particles sized by the wave's progress. At most four crystal waves and four anchor waves are
	 * handled per call.
	 */
	private static void renderParticleWaves(class_310 client) {
		// Without a world, tracked bursts are dropped and nothing is emitted.
		if (client.field_1687 == null) {
			BURST_PARTICLES.clear();
			return;
		}
		// Bursts keep moving even after particle mode is switched off, so particles already
		// spawned finish their path.
		tickBurstParticles();
		if (!CombatState.particleModeEnabled) return;
		class_2394 selected = selectedParticleOptions();
		long now = System.nanoTime();
		if (CombatState.particleModeBurst) {
			// Burst mode emits each wave's particles only once.
			int emittedCrystalWaves = 0;
			// The counter also counts waves already emitted, so only the first four waves in list
			// order are looked at on each call.
			if (CombatState.settingsShockwave > 0.0F || CombatState.settingsShockwaveGlow > 0.0F) {
				for (ExplosionWave wave : EXPLOSION_WAVES) {
					if (emittedCrystalWaves++ >= 4) break;
					if (!wave.burstEmitted) { spawnCrystalBurst(client, wave, selected); wave.burstEmitted = true; }
				}
			}
			int emittedAnchorWaves = 0;
			if (CombatState.settingsAnchorShockwave > 0.0F || CombatState.settingsShockwaveGlow > 0.0F) {
				for (AnchorWave wave : ANCHOR_WAVES) {
					if (emittedAnchorWaves++ >= 4) break;
					if (!wave.burstEmitted) { spawnAnchorBurst(client, wave, selected); wave.burstEmitted = true; }
				}
			}
			return;
		}
		// Odd ticks return early, so continuous emission runs every second tick.
		if (++particleTick % 2 != 0) return;
		int emittedCrystalWaves = 0;
		if (CombatState.settingsShockwave > 0.0F || CombatState.settingsShockwaveGlow > 0.0F) {
			for (ExplosionWave wave : EXPLOSION_WAVES) {
				if (emittedCrystalWaves >= 4) break;
				emittedCrystalWaves++;
				// Progress runs from 0 to 1 over the wave's 500 ms life, based on the nanoseconds
				// left. With 200 ms left it is 1 − 0.4 = 0.6, so a crystal wave with maximumRadius
				// 10 is drawn at 0.28 + 6 = 6.28.
				float progress = class_3532.method_15363(1.0F - (wave.expiresAt - now) / 500_000_000.0F, 0.0F, 1.0F);
				float radius = 0.28F + progress * wave.maximumRadius;
				spawnParticleSphere(client, wave.center, radius, selected);
			}
		}
		int emittedAnchorWaves = 0;
		if (CombatState.settingsAnchorShockwave > 0.0F || CombatState.settingsShockwaveGlow > 0.0F) {
			for (AnchorWave wave : ANCHOR_WAVES) {
				if (emittedAnchorWaves >= 4) break;
				emittedAnchorWaves++;
				float progress = class_3532.method_15363(1.0F - (wave.expiresAt - now) / 500_000_000.0F, 0.0F, 1.0F);
				// Anchor rings start at 0.35 instead of 0.28 and spawn as a flat ring, not a
				// sphere.
				float radius = 0.35F + progress * wave.maximumRadius;
				spawnParticleRing(client, wave.center, radius, selected);
			}
		}
	}

	/**
	 * Places evenly spaced points on a horizontal circle 0.12 above the centre, each drifting
	 * upward at 0.015. The count is particleModeCount kept within 8 to 300, so a setting of 4
	 * still gives 8 points.
	 */
	private static void spawnParticleRing(class_310 client, class_243 center, float radius, class_2394 selected) {
		int count = class_3532.method_15340(CombatState.particleModeCount, 8, 300);
		for (int point = 0; point < count; point++) {
			double angle = Math.PI * 2.0D * point / count;
			double x = center.field_1352 + Math.cos(angle) * radius;
			double y = center.field_1351 + 0.12D;
			double z = center.field_1350 + Math.sin(angle) * radius;
			spawnWaveParticle(client, selected, x, y, z, 0.0D, 0.015D, 0.0D);
		}
	}

	/**
	 * Builds a Fibonacci sphere. The vertical value steps evenly from near 1 to near −1 while the
	 * angle grows by the golden angle each point, which spreads points roughly evenly. With 8
	 * points, point 0 has vertical 1 − 1/8 = 0.875 and horizontal radius √(1 − 0.766) ≈ 0.484.
	 * Each particle moves outward along its direction at 0.018 times each component.
	 */
	private static void spawnParticleSphere(class_310 client, class_243 center, float radius, class_2394 selected) {
		int count = class_3532.method_15340(CombatState.particleModeCount, 8, 300);
		// The golden angle, π(3 − √5), about 2.40 radians.
		double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));
		for (int point = 0; point < count; point++) {
			double vertical = 1.0D - (2.0D * (point + 0.5D) / count);
			double horizontalRadius = Math.sqrt(1.0D - vertical * vertical);
			double angle = goldenAngle * point;
			double directionX = Math.cos(angle) * horizontalRadius;
			double directionZ = Math.sin(angle) * horizontalRadius;
			double x = center.field_1352 + directionX * radius;
			double y = center.field_1351 + vertical * radius;
			double z = center.field_1350 + directionZ * radius;
			spawnWaveParticle(client, selected, x, y, z, directionX * 0.018D, vertical * 0.018D, directionZ * 0.018D);
		}
	}

	private static void spawnCrystalBurst(class_310 client, ExplosionWave wave, class_2394 selected) {
		spawnBurst(client, wave.center, wave.maximumRadius, selected, false);
	}

	private static void spawnAnchorBurst(class_310 client, AnchorWave wave, class_2394 selected) {
		spawnBurst(client, wave.center, wave.maximumRadius, selected, true);
	}

	/**
	 * Directions come from the same Fibonacci sphere or, for horizontal bursts, from an evenly
	 * spaced ring in the horizontal plane with y 0. Each direction gets its own reach, and
	 * createBurstParticle moves the particle along it. With glow on, every direction also gets a
	 * class_2398.field_28479 particle, which doubles the count.
	 */
	private static void spawnBurst(class_310 client, class_243 center, double maxRadius, class_2394 selected, boolean horizontal) {
		int count = class_3532.method_15340(CombatState.particleModeCount, 8, 300);
		double goldenAngle = Math.PI * (3.0D - Math.sqrt(5.0D));
		for (int index = 0; index < count; index++) {
			double angle = horizontal ? Math.PI * 2.0D * index / count : goldenAngle * index;
			double y = horizontal ? 0.0D : 1.0D - (2.0D * (index + 0.5D) / count);
			double horizontalRadius = horizontal ? 1.0D : Math.sqrt(1.0D - y * y);
			class_243 direction = new class_243(Math.cos(angle) * horizontalRadius, y, Math.sin(angle) * horizontalRadius);
			// Golden-ratio spacing spreads each particle's reach between the minimum and the full radius.
			double reachVariation = PARTICLE_BURST_MIN_REACH
					+ (1.0D - PARTICLE_BURST_MIN_REACH) * fractionalPart(index * 0.6180339887498949D);
			// With maxRadius 4, index 0 has a fraction of 0 and a reach of 4 × 0.7 = 2.8. Index 1
			// has a fraction of 0.618 and a reach of 4 × 0.885 ≈ 3.54. Index 2 has a fraction of
			// 0.236 and a reach of about 3.08.
			double reach = maxRadius * reachVariation;
			createBurstParticle(client, selected, center, direction, reach);
			if (CombatState.particleModeGlow) createBurstParticle(client, class_2398.field_28479, center, direction, reach);
		}
	}

	/**
	 * The value minus its floor, which lies in [0, 1) for finite input, negatives included: −0.25
	 * gives 0.75.
	 */
	private static double fractionalPart(double value) {
		return value - Math.floor(value);
	}

	/**
	 * Spawns through client.field_1713.method_3056 at the centre with zero velocity, then
	 * registers the particle for manual motion. A null result is skipped, so no burst entry is
	 * added for it.
	 */
	private static void createBurstParticle(class_310 client, class_2394 options, class_243 center, class_243 direction, double reach) {
		class_703 particle = client.field_1713.method_3056(options, center.field_1352, center.field_1351, center.field_1350, 0.0D, 0.0D, 0.0D);
		if (particle == null) return;
		// Burst motion is driven manually each tick, so vanilla physics is turned off.
		((ParticleAccess) particle).kinetica$setHasPhysics(false);
		// Keep the particle alive at least one tick past the burst duration.
		particle.method_3077(Math.max(particle.method_3082(), PARTICLE_BURST_DURATION_TICKS + 1));
		// The duration is copied into the entry, so every particle in a burst follows the same
		// ten-tick schedule.
		BURST_PARTICLES.add(new BurstParticle(particle, center, direction, reach, PARTICLE_BURST_DURATION_TICKS));
	}

	/**
	 * Loops backwards so removing by index does not skip the next entry. Each tick puts the
	 * particle at its eased point and also gives it the step from the previous point as velocity.
	 * With reach 4 and 10 ticks: age 1 has progress 0.1, ease 1 − 0.9³ = 0.271, distance 1.08; age
	 * 2 has ease 0.488, distance 1.95, a step of 0.87.
	 */
	private static void tickBurstParticles() {
		for (int index = BURST_PARTICLES.size() - 1; index >= 0; index--) {
			BurstParticle burst = BURST_PARTICLES.get(index);
			class_703 particle = burst.particle;
			// A particle that reports false from method_3086 is dropped without being moved again.
			if (!particle.method_3086()) { BURST_PARTICLES.remove(index); continue; }
			// Move along an eased path that finishes after a fixed number of ticks.
			burst.age++;
			double currentProgress = class_3532.method_15350((double) burst.age / burst.durationTicks, 0.0D, 1.0D);
			double previousProgress = class_3532.method_15350((burst.age - 1.0D) / burst.durationTicks, 0.0D, 1.0D);
			double currentDistance = burst.reach * easeOutCubic(currentProgress);
			double previousDistance = burst.reach * easeOutCubic(previousProgress);
			class_243 currentPosition = burst.center.method_1019(burst.direction.method_1021(currentDistance));
			class_243 previousPosition = burst.center.method_1019(burst.direction.method_1021(previousDistance));
			class_243 step = currentPosition.method_1020(previousPosition);
			particle.method_34753(step.field_1352, step.field_1351, step.field_1350);
			// The position is set directly each tick, so the path follows the ease curve instead
			// of adding up steps.
			particle.method_3063(currentPosition.field_1352, currentPosition.field_1351, currentPosition.field_1350);
			// On the last tick the velocity is set to zero and the entry is removed, leaving the
			// particle at its full reach for the rest of its own lifetime.
			if (burst.age >= burst.durationTicks) {
				particle.method_34753(0.0D, 0.0D, 0.0D);
				BURST_PARTICLES.remove(index);
			}
		}
	}

	/**
	 * Computes 1 − (1 − p)³, which moves fast at first and slows near the end: p = 0.5 gives
	 * 0.875.
	 */
	private static double easeOutCubic(double progress) {
		double inverse = 1.0D - progress;
		return 1.0D - inverse * inverse * inverse;
	}

	/**
	 * Adds the chosen particle and, with glow on, a second class_2398.field_28479 particle at the
	 * same point with the same velocity.
	 */
	private static void spawnWaveParticle(class_310 client, class_2394 selected, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		client.field_1687.method_8406(selected, x, y, z, velocityX, velocityY, velocityZ);
		if (CombatState.particleModeGlow) client.field_1687.method_8406(class_2398.field_28479, x, y, z, velocityX, velocityY, velocityZ);
	}

	/**
	 * Public entry point that does nothing when particle mode is off or no world is loaded. It
	 * uses the same particle choice and glow rule as the waves.
	 */
	public static void spawnSwordPvpParticle(class_243 position, class_243 velocity) {
		class_310 client = class_310.method_1551();
		if (!CombatState.particleModeEnabled || client.field_1687 == null) return;
		class_2394 selected = selectedParticleOptions();
		client.field_1687.method_8406(selected, position.field_1352, position.field_1351, position.field_1350, velocity.field_1352, velocity.field_1351, velocity.field_1350);
		if (CombatState.particleModeGlow) {
			client.field_1687.method_8406(class_2398.field_28479, position.field_1352, position.field_1351, position.field_1350, velocity.field_1352, velocity.field_1351, velocity.field_1350);
		}
	}

	/**
	 * Turns CombatState.particleModeId into particle options. An id that fails to parse, or that
	 * does not resolve to a class_2400, falls back to class_2398.field_11204. minecraft:dust
	 * builds a class_2390 from the configured colour with 0.85. The setting is read again on every
	 * call, so changes apply to the next spawn.
	 */
	private static class_2394 selectedParticleOptions() {
		class_2960 id = class_2960.method_12829(CombatState.particleModeId);
		if (id == null) return class_2398.field_11204;
		if (id.method_12836().equals("minecraft") && id.method_12832().equals("dust")) {
			return new class_2390(parseParticleColor(), 0.85F);
		}
		// A registry miss maps to null, and null fails the class_2400 test below.
		class_2396<?> type = class_7923.field_41180.method_10223(id).map(holder -> holder.comp_349()).orElse(null);
		if (type instanceof class_2400 simple) return simple;
		return class_2398.field_11204;
	}

	/**
	 * Removes every '#' and parses the rest as base 16, so "#FF8800" gives 0xFF8800. Text that is
	 * not hex, or hex above 0x7FFFFFFF such as eight F digits, makes parseInt throw, and 0x9BDDF5
	 * is used instead.
	 */
	private static int parseParticleColor() {
		try { return Integer.parseInt(CombatState.particleModeColor.replace("#", ""), 16); }
		catch (NumberFormatException exception) { return 0x9BDDF5; }
	}

	/**
	 * Lists the registry ids of all class_2400 particle types plus minecraft:dust, removes
	 * duplicates and sorts them as strings. These are the ids that selectedParticleOptions accepts
	 * without falling back.
	 */
	public static List<String> particleChoices() {
		return Stream.concat(class_7923.field_41180.method_10220()
				.filter(type -> type instanceof class_2400)
				.map(type -> class_7923.field_41180.method_10221(type).toString()),
				Stream.of("minecraft:dust"))
				.distinct().sorted().toList();
	}

	/**
	 * Returns 0 when method_6065 is null. Otherwise it takes the direction from that entity to
	 * field_1724, combines it with the look vector into a signed side value, and keeps it within
	 * −1 to 1. The direction is not normalised: looking along (0,0,1) with the source three units
	 * along −x gives a direction of (3,0,0), a side of 3, and a final value of 1.
	 */
	private static float inferDamageSide(class_310 client) {
		if (client.field_1724.method_6065() == null) return 0.0F;
		class_243 direction = client.field_1724.method_73189().method_1020(client.field_1724.method_6065().method_73189());
		float side = (float) (direction.field_1352 * client.field_1724.method_5720().field_1350 - direction.field_1350 * client.field_1724.method_5720().field_1352);
		return class_3532.method_15363(side, -1.0F, 1.0F);
	}

	/**
	 * A null WeaponType in a PendingAttack means neither weapon, and such a hit goes to
	 * CombatState.hitDealt.
	 */
	@Environment(EnvType.CLIENT)
	private enum WeaponType { MACE, SPEAR }

	/**
	 * expiresAt is in currentTimeMillis. strong is true only for an aerial swing with a mace
	 * present, and windBurst only for a mace with the wind-burst setting on and the
	 * class_1893.field_50159 enchantment.
	 */
	@Environment(EnvType.CLIENT)
	private record PendingAttack(long expiresAt, WeaponType weaponType, boolean aerial, boolean strong, CombatState.MaceProfile profile, boolean windBurst) {}

	/**
	 * Works out the weapon when the attack happens, and gives the entry 1200 ms to be matched by
	 * detectEntityHits. A mace in either hand wins. Otherwise it counts as a spear when heldStack
	 * is a spear or either hand holds class_1802.field_8547. heldStack is the off-hand stack only
	 * when the main hand holds class_1802.field_8162. An attacker that is not a class_1657 gets a
	 * null weapon.
	 */
	private static PendingAttack pendingAttack(class_1297 attacker, class_1297 target) {
		if (attacker instanceof class_1657 player) {
			class_1799 heldStack = player.method_6047().method_31574(class_1802.field_8162) ? player.method_6079() : player.method_6047();
			class_1799 maceStack = player.method_6047().method_31574(class_1802.field_49814) ? player.method_6047() : player.method_6079().method_31574(class_1802.field_49814) ? player.method_6079() : class_1799.field_8037;
			// A held mace updates CombatState's profile and active flag at once, ahead of the
			// recalculation on the next tick.
			if (!maceStack.method_7960()) { CombatState.setActiveMaceProfile(CombatState.profileForStack(maceStack)); CombatState.maceWeaponActive = true; }
			WeaponType weaponType = null;
			if (player.method_6047().method_31574(class_1802.field_49814) || player.method_6079().method_31574(class_1802.field_49814)) weaponType = WeaponType.MACE;
			else if (isSpear(heldStack) || player.method_6047().method_31574(class_1802.field_8547) || player.method_6079().method_31574(class_1802.field_8547)) weaponType = WeaponType.SPEAR;
			boolean aerial = !player.method_24828() && player.method_18798().method_37267() > 0.15D;
			boolean strong = !maceStack.method_7960();
			CombatState.MaceProfile profile = weaponType == WeaponType.MACE ? CombatState.profileForStack(maceStack) : CombatState.MaceProfile.UNENCHANTED;
			boolean windBurst = weaponType == WeaponType.MACE && CombatState.settingsMaceWindBurstEnabled && CombatState.hasEnchantment(maceStack, class_1893.field_50159);
			// strong is passed as strong && aerial, so a grounded mace swing is never strong.
			return new PendingAttack(System.currentTimeMillis() + 1_200L, weaponType, aerial, strong && aerial, profile, windBurst);
		}
		return new PendingAttack(System.currentTimeMillis() + 1_200L, null, false, false, CombatState.MaceProfile.UNENCHANTED, false);
	}

	/**
	 * Returns true for any of seven item constants, checked in turn.
	 */
	private static boolean isSpear(class_1799 stack) {
		return stack.method_31574(class_1802.field_63384) || stack.method_31574(class_1802.field_63385) || stack.method_31574(class_1802.field_63386)
				|| stack.method_31574(class_1802.field_63387) || stack.method_31574(class_1802.field_63388) || stack.method_31574(class_1802.field_63389)
				|| stack.method_31574(class_1802.field_63390);
	}

	/**
	 * When field_1724 clicks and the crosshair result is a class_3966, the target is recorded the
	 * same way as in the AttackEntityCallback lambda. Other clicks are ignored.
	 */
	private static boolean onClientPreAttack(class_310 client, class_1657 player, int clickCount) {
		if (player == client.field_1724 && client.field_1765 instanceof class_3966 hit) {
			SwordPvpClient.recordAttack(player, hit.method_17782());
			PENDING_ATTACKS.put(hit.method_17782().method_5628(), pendingAttack(player, hit.method_17782()));
		}
		return false;
	}
	/**
	 * Compares each class_1309's health with last tick's reading. A drop on an entity with an
	 * unexpired PendingAttack counts as this player's hit: it is confirmed to SwordPvpClient, sent
	 * to spear or mace impacts with a sound, or to hitDealt when the weapon is unknown, and then
	 * the entry is removed. Drops with no pending attack are ignored.
	 */
	private static void detectEntityHits(class_310 client) {
		HashSet<Integer> active = new HashSet<>();
		for (class_1297 entity : client.field_1687.method_18112()) {
			if (!(entity instanceof class_1309 living) || entity == client.field_1724) continue;
			int id = entity.method_5628(); active.add(id);
			float current = living.method_6032();
			// An entity seen for the first time has no previous value, so it never counts as a hit
			// on that tick.
			Float previous = HEALTH.put(id, current);
			PendingAttack pending = PENDING_ATTACKS.get(id);
			// The expiry check is inclusive: an entry expiring exactly now still matches.
			if (previous != null && current < previous && pending != null && pending.expiresAt >= System.currentTimeMillis()) {
				SwordPvpClient.confirmHit(living, previous - current, inferAttackDirection(client, living));
				if (pending.weaponType != null) {
					float damage = previous - current;
					float direction = inferAttackDirection(client, living);
					// A strong impact needs an aerial mace swing and at least 8 damage. A drop
					// from 20 to 12 qualifies; 7.5 damage does not.
					boolean strongImpact = pending.strong && damage >= 8.0F;
					if (pending.weaponType == WeaponType.SPEAR) {
						CombatState.triggerSpearImpact(damage, direction, pending.aerial);
					} else {
						CombatState.triggerMaceImpact(damage, direction, pending.aerial, false, strongImpact, pending.profile);
						if (pending.windBurst) CombatState.triggerWindBurstImpact(damage, pending.aerial);
					}
					playMaceImpactSound(client, pending.profile, pending.weaponType == WeaponType.SPEAR, pending.windBurst);
				} else CombatState.hitDealt(previous - current);
				PENDING_ATTACKS.remove(id);
			}
			// A dead entity's pending entry is removed whether or not a hit was just counted.
			if (!living.method_29504()) continue;
			PENDING_ATTACKS.remove(id);
		}
		// Readings for entities no longer in the world are dropped, so a reused id starts with no
		// previous value.
		HEALTH.keySet().retainAll(active);
		// Expired entries are removed after the scan, including those for entities that never took
		// damage.
		PENDING_ATTACKS.entrySet().removeIf(entry -> entry.getValue().expiresAt < System.currentTimeMillis());
	}

	/**
	 * Uses the same side calculation as inferDamageSide, but with the direction from field_1724 to
	 * the target. Looking along (0,0,1) with the target two units along +x gives 2, kept at 1.
	 */
	private static float inferAttackDirection(class_310 client, class_1309 target) {
		if (client.field_1724 == null) return 0.0F;
		class_243 delta = target.method_73189().method_1020(client.field_1724.method_73189());
		float side = (float) (delta.field_1352 * client.field_1724.method_5720().field_1350 - delta.field_1350 * client.field_1724.method_5720().field_1352);
		return class_3532.method_15363(side, -1.0F, 1.0F);
	}

	/**
	 * Volume is 0.34 × settingsAudio × maceAudio, kept within 0 to 0.85, and nothing plays at 0.01
	 * or below. With both scales at 1 the base is 0.34: spear and BREACH layers play at 0.245 and
	 * 0.153, DENSITY at 0.221 and 0.143, others at 0.163 and 0.211.
	 */
	private static void playMaceImpactSound(class_310 client, CombatState.MaceProfile profile, boolean spear, boolean windBurst) {
		if (client.field_1724 == null || client.field_1687 == null || !CombatState.maceModeEnabled || CombatState.settingsAudio <= 0.0F) return;
		if (spear && !CombatState.settingsMaceSpearEffects) return;
		float volume = class_3532.method_15363(0.34F * CombatState.settingsAudio * CombatState.maceAudio, 0.0F, 0.85F);
		if (volume <= 0.01F) return;
		// All layers play at field_1724's position.
		double x = client.field_1724.method_23317(), y = client.field_1724.method_23318(), z = client.field_1724.method_23321();
		if (spear || profile == CombatState.MaceProfile.BREACH) {
			client.field_1687.method_8486(x, y, z, class_3417.field_15213, class_3419.field_15248, volume * 0.72F, 1.25F, false);
			client.field_1687.method_8486(x, y, z, class_3417.field_14840, class_3419.field_15248, volume * 0.45F, 1.12F, false);
		} else if (profile == CombatState.MaceProfile.DENSITY) {
			client.field_1687.method_8486(x, y, z, class_3417.field_14833, class_3419.field_15248, volume * 0.65F, 0.72F, false);
			client.field_1687.method_8486(x, y, z, class_3417.field_14649, class_3419.field_15248, volume * 0.42F, 0.80F, false);
		} else {
			client.field_1687.method_8486(x, y, z, class_3417.field_14833, class_3419.field_15248, volume * 0.48F, 0.95F, false);
			client.field_1687.method_8486(x, y, z, class_3417.field_14840, class_3419.field_15248, volume * 0.62F, 0.92F, false);
		}
		// Wind burst adds a third layer at half the base volume on top of whichever pair played.
		if (windBurst) client.field_1687.method_8486(x, y, z, class_3417.field_47723, class_3419.field_15248, volume * 0.50F, 0.90F, false);
	}

	/**
	 * Plays up to four echoes at 90, 220, 410 and 650 ms after death begins. The loop catches up
	 * on every stage whose delay has passed, so one late tick can play several. Volume is 0.13 /
	 * (stage + 1) and pitch is 0.68 − 0.09 × stage: stage 0 gives 0.13 at 0.68, stage 3 gives
	 * 0.0325 at 0.41. Nothing plays before the death starts, from 1.2 s on, or with audio off.
	 */
	private static void playDeathEcho(class_310 client) {
		if (!deathEffectActive || CombatState.deathElapsedSeconds() < 0 || CombatState.deathElapsedSeconds() >= 1.2F || CombatState.settingsAudio <= 0.0F) return;
		float elapsed = CombatState.deathElapsedSeconds();
		int[] delays = { 90, 220, 410, 650 };
		while (deathEchoStage < delays.length && elapsed * 1000.0F >= delays[deathEchoStage]) {
			float volume = 0.13F / (deathEchoStage + 1.0F) * CombatState.settingsAudio;
			float pitch = 0.68F - deathEchoStage * 0.09F;
			client.method_1483().method_4873(class_1109.method_4757(class_3417.field_15115, pitch, volume));
			deathEchoStage++;
		}
	}
	/**
	 * Rebuilds the crystal set from the world's entities. threat is 1 − distance / 14 for the
	 * closest crystal, within 0 to 1: 7 units gives 0.5, and 14 or more gives 0. New crystals
	 * within 400.0 are reported once through crystalPlaced. Crystals present last pass but gone
	 * now become 500 ms ghosts if they were within 400.0 of field_1724.
	 */
	private static void detectCrystals(class_310 client) {
		HashMap<Integer, CrystalSnapshot> current = new HashMap<>(); float threat = 0.0F;
		for (class_1297 entity : client.field_1687.method_18112()) {
			if (!(entity instanceof class_1511 crystalEntity)) continue;
			int crystalId = crystalEntity.method_5628();
			// tick comes from field_6012 and sets the phase of the telegraph's pulse. fadeUntil 0
			// marks the crystal as live.
			CrystalSnapshot snapshot = new CrystalSnapshot(crystalEntity.method_73189(), crystalEntity.field_6012, 0L);
			current.put(crystalId, snapshot);
			double distance = crystalEntity.method_5739(client.field_1724); threat = Math.max(threat, 1.0F - class_3532.method_15363((float) distance / 14.0F, 0.0F, 1.0F));
			if (!SEEN_CRYSTALS.contains(crystalId) && crystalEntity.method_5858(client.field_1724) <= 400.0D) {
				CombatState.crystalPlaced((float) distance);
			}
			// Added after the check, so a crystal is reported only on the pass it first appears.
			SEEN_CRYSTALS.add(crystalId);
		}
		long now = System.nanoTime();
		for (Map.Entry<Integer, CrystalSnapshot> entry : CRYSTALS.entrySet()) {
			if (!current.containsKey(entry.getKey()) && entry.getValue().position.method_1025(client.field_1724.method_73189()) <= 400.0D) {
				// The ghost keeps the last position and tick, and fades until 500 ms from now.
				CRYSTAL_GHOSTS.add(new CrystalSnapshot(entry.getValue().position, entry.getValue().tick, now + 500_000_000L));
			}
		}
		// Old ghosts are removed after new ones are added, so a new ghost survives this pass.
		CRYSTAL_GHOSTS.removeIf(crystal -> crystal.fadeUntil <= now);
		// Replacing the whole map makes the next pass compare against exactly this pass's
		// crystals.
		CRYSTALS.clear(); CRYSTALS.putAll(current);
		class_243 playerPosition = client.field_1724.method_73189();
		// Live crystals and ghosts are mixed together, sorted nearest first and limited to 12.
		// Stream.toList gives an unmodifiable list.
		NEAR_CRYSTALS = Stream.concat(current.values().stream(), CRYSTAL_GHOSTS.stream())
				.filter(crystal -> crystal.position.method_1025(playerPosition) <= 400.0D)
				.sorted(Comparator.comparingDouble(crystal -> crystal.position.method_1025(playerPosition))).limit(12).toList();
		// Seen ids are trimmed to the crystals present now, so an id that disappears and is reused
		// later counts as new.
		SEEN_CRYSTALS.retainAll(current.keySet());
		CombatState.crystalThreat = threat;
	}

	/**
	 * Picks at most one post effect by fixed priority: totem, anchor, pearl, blast, then health at
	 * 10%, 20% and 30% of maximum. Each needs its setting above zero, and the pulses need more
	 * than 0.04. Anchor and pearl choose full, soft or faint at 0.66 and 0.32, so an anchorPulse
	 * of 0.5 gives ANCHOR_SOFT_EFFECT. Blast picks faint below 0.14, soft below 0.38, and
	 * otherwise close above 0.62, far below 0.25 or normal, by blastProximity.
	 */
	private static void updatePostEffect(class_310 client) {
		class_2960 requested = null;
		if (client.field_1724 != null && client.field_1687 != null && CombatState.settingsVisual > 0.0F) {
			float health = client.field_1724.method_6032() / Math.max(1.0F, client.field_1724.method_6063());
			if (CombatState.settingsTotem > 0.0F && CombatState.totemPulse > 0.04F) requested = TOTEM_EFFECT;
			else if (CombatState.settingsAnchor > 0.0F && CombatState.anchorPulse > 0.04F) requested = CombatState.anchorPulse > 0.66F ? ANCHOR_EFFECT : CombatState.anchorPulse > 0.32F ? ANCHOR_SOFT_EFFECT : ANCHOR_FAINT_EFFECT;
			else if (CombatState.settingsPearl > 0.0F && CombatState.pearlPulse > 0.04F) requested = CombatState.pearlPulse > 0.66F ? PEARL_EFFECT : CombatState.pearlPulse > 0.32F ? PEARL_SOFT_EFFECT : PEARL_FAINT_EFFECT;
			else if (CombatState.settingsBlast > 0.0F && CombatState.blastPulse > 0.04F) {
				requested = CombatState.blastPulse < 0.14F ? COMBAT_FAINT_EFFECT : CombatState.blastPulse < 0.38F ? COMBAT_SOFT_EFFECT : CombatState.blastProximity > 0.62F ? COMBAT_CLOSE_EFFECT : CombatState.blastProximity < 0.25F ? COMBAT_FAR_EFFECT : COMBAT_EFFECT;
			}
			else if (CombatState.settingsHealth > 0.0F && health <= 0.1F) requested = HEALTH_CRITICAL_EFFECT;
			else if (CombatState.settingsHealth > 0.0F && health <= 0.2F) requested = HEALTH_LOW_EFFECT;
			else if (CombatState.settingsHealth > 0.0F && health <= 0.3F) requested = HEALTH_EFFECT;
		}
		class_2960 active = client.field_1773.method_62906();
		// Only effects in the kinetica namespace count as owned. Any other active effect makes the
		// method return without touching it.
		boolean ownedEffect = active != null && active.method_12836().equals("kinetica");

		// Only post effects from this mod's namespace are replaced or cleared.
		if (active != null && !ownedEffect) return;
		// When the request matches the active id, it is sent again only if
		// kinetica$isPostEffectActive reports false. This restores an owned effect that has
		// stopped.
		if (Objects.equals(active, requested)
				&& (requested == null || ((GameRendererAccess) client.field_1773).kinetica$isPostEffectActive())) {
			return;
		}
		if (requested == null) {
			// With nothing requested, only an owned effect is cleared. No active effect means
			// nothing to do.
			if (ownedEffect) client.field_1773.method_62905();
			return;
		}
		((GameRendererAccess) client.field_1773).kinetica$setPostEffect(requested);
	}

	/**
	 * Runs every frame. It draws into one buffer from context.consumers: an orange cage of two
	 * rings and four uprights per near crystal, camera-facing rings for crystal waves, and ground
	 * rings with eight spokes for anchor waves. All coordinates are taken relative to the camera
	 * position before being passed with the pose matrix.
	 */
	private static void renderCrystalWorld(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		boolean renderTelegraphs = !NEAR_CRYSTALS.isEmpty() && CombatState.settingsTelegraph > 0.0F;
		// Line-drawn shockwaves are only used while particle mode is off.
		boolean renderWaves = !CombatState.particleModeEnabled && !EXPLOSION_WAVES.isEmpty()
				&& (CombatState.settingsShockwave > 0.0F || CombatState.settingsShockwaveGlow > 0.0F);
		boolean renderAnchorWaves = !CombatState.particleModeEnabled && !ANCHOR_WAVES.isEmpty()
				&& (CombatState.settingsAnchorShockwave > 0.0F || CombatState.settingsShockwaveGlow > 0.0F);
		// Nothing is drawn in panic mode, when the client lacks a player, world or field_1773, or
		// when none of the three layers has anything to show.
		if (client.field_1724 == null || client.field_1687 == null || client.field_1773 == null || (!renderTelegraphs && !renderWaves && !renderAnchorWaves)
				|| CombatState.panic) return;
		class_4587 matrices = context.matrices();
		if (matrices == null || context.consumers() == null) return;
		class_243 camera = client.field_1773.method_19418().method_71156();
		class_4587.class_4665 pose = matrices.method_23760();
		Matrix4f matrix = pose.method_23761();
		class_4588 vertices = context.consumers().method_73477(class_12249.method_76023());
		if (renderTelegraphs) for (CrystalSnapshot crystal : NEAR_CRYSTALS) {
			class_243 relative = crystal.position.method_1020(camera);
			// The pulse phase comes from the crystal's tick: 0.5 + 0.5 × method_15374(tick ×
			// 0.12). At a phase of 0.5 the alpha base is 35 + 42.5 = 77.5, before the telegraph
			// setting, performanceScale and the cap of 150.
			float wave = 0.5F + 0.5F * class_3532.method_15374(crystal.tick * 0.12F);
			int alpha = class_3532.method_15340((int) ((35.0F + wave * 85.0F) * CombatState.settingsTelegraph * CombatState.performanceScale()), 0, 150);
			// crystalFade is 1 for live crystals and falls in a straight line to 0 for ghosts, so
			// a ghost with 250 ms left draws at half alpha.
			alpha = (int) (alpha * crystalFade(crystal));
			if (alpha <= 0) continue;
			// The radius varies from 0.72 to 0.82 with the pulse. The cage starts 0.08 above the
			// crystal position and is 1.75 tall.
			float radius = 0.72F + wave * 0.10F;
			float bottom = (float) relative.field_1351 + 0.08F;
			float top = bottom + 1.75F;
			drawCrystalRing(vertices, matrix, pose, (float) relative.field_1352, bottom, (float) relative.field_1350, radius, alpha);
			drawCrystalRing(vertices, matrix, pose, (float) relative.field_1352, top, (float) relative.field_1350, radius, alpha);
			// Four uprights at 90° steps join the bottom and top rings.
			for (int i = 0; i < 4; i++) {
				double angle = Math.PI / 2.0D * i;
				float x = (float) relative.field_1352 + (float) Math.cos(angle) * radius;
				float z = (float) relative.field_1350 + (float) Math.sin(angle) * radius;
				drawCrystalLine(vertices, matrix, pose, x, bottom, z, x, top, z, alpha);
			}
		}
		if (renderWaves) {
			long now = System.nanoTime();
			// Crystal wave rings are built in the plane of these two camera vectors, so they face
			// the viewer.
			Vector3fc cameraLeft = client.field_1773.method_19418().method_35689();
			Vector3fc cameraUp = client.field_1773.method_19418().method_19336();
			for (ExplosionWave wave : EXPLOSION_WAVES) {
				float progress = class_3532.method_15363(1.0F - (wave.expiresAt - now) / 500_000_000.0F, 0.0F, 1.0F);
				// Smoothstep, 3p² − 2p³, eases in and out: p = 0.25 gives about 0.156 and p = 0.5
				// gives 0.5.
				float eased = progress * progress * (3.0F - 2.0F * progress);
				float radius = 0.28F + eased * wave.maximumRadius;
				// The envelope falls in a straight line to 0 as the wave ends and is scaled by
				// performanceScale.
				float waveEnvelope = (1.0F - progress) * CombatState.performanceScale();
				int alpha = class_3532.method_15340((int) (waveEnvelope * 245.0F * CombatState.settingsShockwave), 0, 245);
				int glowAlpha = class_3532.method_15340((int) (waveEnvelope * 110.0F * CombatState.settingsShockwaveGlow), 0, 220);
				class_243 relative = wave.center.method_1020(camera);
				if (CombatState.worldShockwaveMotionBlur) {
					// Five blur rings trail inward in steps of 4% of maximumRadius, with 50%, 40%,
					// 30%, 20% and 10% of the main alpha. No ring is smaller than 0.2.
					for (int blur = 1; blur <= 5; blur++) {
						float blurRadius = Math.max(0.2F, radius - wave.maximumRadius * blur * 0.04F);
						int blurAlpha = alpha * (6 - blur) / 10;
						drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, blurRadius, 255, 236, 210, blurAlpha, 4.5F);
					}
				}
				// Four trail rings step inward by 11% of maximumRadius, with 50% down to 20% of
				// the main alpha.
				if (CombatState.worldShockwaveFadingTrail) for (int trail = 1; trail <= 4; trail++) {
					float trailRadius = Math.max(0.2F, radius - wave.maximumRadius * trail * 0.11F);
					int trailAlpha = alpha * (6 - trail) / 10;
					drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, trailRadius, 255, 236, 210, trailAlpha, 4.0F);
				}
				if (glowAlpha > 0) {
					float glowScale = CombatState.settingsShockwaveGlow;
					drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius + 0.07F, 255, 236, 210, glowAlpha, 4.0F + glowScale * 2.0F);
					// The inner cyan ring sits at 72% of the radius with half the glow alpha.
					drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius * 0.72F, 68, 224, 244, glowAlpha / 2, 2.0F + glowScale * 1.5F);
				}
				drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius, 255, 236, 210, alpha, 3.0F);
				drawWaveRing(vertices, matrix, pose, relative, cameraLeft, cameraUp, radius * 0.72F, 68, 224, 244, alpha / 2, 1.5F);
			}
		}
		if (renderAnchorWaves) {
			long now = System.nanoTime();
			for (AnchorWave wave : ANCHOR_WAVES) {
				float progress = class_3532.method_15363(1.0F - (wave.expiresAt - now) / 500_000_000.0F, 0.0F, 1.0F);
				float eased = progress * progress * (3.0F - 2.0F * progress);
				float radius = 0.35F + eased * wave.maximumRadius;
				float waveEnvelope = (1.0F - progress) * CombatState.performanceScale();
				int alpha = class_3532.method_15340((int) (waveEnvelope * 255.0F * CombatState.settingsAnchorShockwave), 0, 255);
				int glowAlpha = class_3532.method_15340((int) (waveEnvelope * 110.0F * CombatState.settingsShockwaveGlow), 0, 220);
				class_243 relative = wave.center.method_1020(camera);
				// The anchor ring sits 0.42 below the wave centre and rises by 0.08 over the
				// wave's life.
				float groundY = (float) relative.field_1351 - 0.42F + progress * 0.08F;
				if (CombatState.worldShockwaveMotionBlur) {
					for (int blur = 1; blur <= 5; blur++) {
						float blurRadius = Math.max(0.2F, radius - wave.maximumRadius * blur * 0.04F);
						int blurAlpha = alpha * (6 - blur) / 10;
						drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350, blurRadius, 255, 142, 54, blurAlpha, 5.5F);
					}
				}
				if (CombatState.worldShockwaveFadingTrail) for (int trail = 1; trail <= 4; trail++) {
					float trailRadius = Math.max(0.2F, radius - wave.maximumRadius * trail * 0.11F);
					int trailAlpha = alpha * (6 - trail) / 10;
					drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350, trailRadius, 255, 142, 54, trailAlpha, 5.0F);
				}
				if (glowAlpha > 0) {
					float glowScale = CombatState.settingsShockwaveGlow;
					drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350, radius + 0.07F, 255, 142, 54, glowAlpha, 4.0F + glowScale * 2.0F);
					drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY + 0.035F, (float) relative.field_1350, radius * 0.72F, 255, 218, 131, glowAlpha / 2, 2.0F + glowScale * 1.5F);
				}
				drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY, (float) relative.field_1350, radius, 255, 142, 54, alpha, 4.0F);
				drawAnchorRing(vertices, matrix, pose, (float) relative.field_1352, groundY + 0.035F, (float) relative.field_1350, radius * 0.72F, 255, 218, 131, alpha / 2, 2.0F);
				// Eight short spokes run from 78% to 96% of the current radius, spaced 45° apart.
				for (int spoke = 0; spoke < 8; spoke++) {
					double angle = Math.PI * 2.0D * spoke / 8.0D;
					float innerRadius = radius * 0.78F, outerRadius = radius * 0.96F;
					drawWorldLine(vertices, matrix, pose, (float) relative.field_1352 + (float) Math.cos(angle) * innerRadius, groundY, (float) relative.field_1350 + (float) Math.sin(angle) * innerRadius, (float) relative.field_1352 + (float) Math.cos(angle) * outerRadius, groundY, (float) relative.field_1350 + (float) Math.sin(angle) * outerRadius, 255, 194, 102, alpha, 2.5F);
				}
			}
		}
	}

	/**
	 * A horizontal circle in the xz plane at height y, made of 64 straight segments.
	 */
	private static void drawAnchorRing(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, float x, float y, float z, float radius, int red, int green, int blue, int alpha, float lineWidth) {
		for (int index = 0; index < 64; index++) {
			double firstAngle = Math.PI * 2.0D * index / 64.0D;
			double secondAngle = Math.PI * 2.0D * (index + 1) / 64.0D;
			drawWorldLine(vertices, matrix, pose, x + (float) Math.cos(firstAngle) * radius, y, z + (float) Math.sin(firstAngle) * radius, x + (float) Math.cos(secondAngle) * radius, y, z + (float) Math.sin(secondAngle) * radius, red, green, blue, alpha, lineWidth);
		}
	}
	/**
	 * Each point is centre + cos·r·left + sin·r·up, in 64 segments. When left and up are
	 * perpendicular unit vectors, the result is a circle facing the camera.
	 */
	private static void drawWaveRing(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, class_243 center, Vector3fc left, Vector3fc up, float radius, int red, int green, int blue, int alpha, float lineWidth) {
		for (int index = 0; index < 64; index++) {
			double firstAngle = Math.PI * 2.0D * index / 64.0D;
			double secondAngle = Math.PI * 2.0D * (index + 1) / 64.0D;
			float firstX = (float) center.field_1352 + (float) (Math.cos(firstAngle) * radius) * left.x() + (float) (Math.sin(firstAngle) * radius) * up.x();
			float firstY = (float) center.field_1351 + (float) (Math.cos(firstAngle) * radius) * left.y() + (float) (Math.sin(firstAngle) * radius) * up.y();
			float firstZ = (float) center.field_1350 + (float) (Math.cos(firstAngle) * radius) * left.z() + (float) (Math.sin(firstAngle) * radius) * up.z();
			float secondX = (float) center.field_1352 + (float) (Math.cos(secondAngle) * radius) * left.x() + (float) (Math.sin(secondAngle) * radius) * up.x();
			float secondY = (float) center.field_1351 + (float) (Math.cos(secondAngle) * radius) * left.y() + (float) (Math.sin(secondAngle) * radius) * up.y();
			float secondZ = (float) center.field_1350 + (float) (Math.cos(secondAngle) * radius) * left.z() + (float) (Math.sin(secondAngle) * radius) * up.z();
			drawWorldLine(vertices, matrix, pose, firstX, firstY, firstZ, secondX, secondY, secondZ, red, green, blue, alpha, lineWidth);
		}
	}
	/**
	 * Draws a segment as one quad of four vertices, all the same colour. The side vector is the
	 * cross product of the segment direction and its midpoint; because coordinates are relative to
	 * the camera, the midpoint is the view ray.
	 */
	public static void drawWorldLine(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, float x1, float y1, float z1, float x2, float y2, float z2, int red, int green, int blue, int alpha, float lineWidth) {
		float directionX = x2 - x1;
		float directionY = y2 - y1;
		float directionZ = z2 - z1;
		float mx = (x1 + x2) * 0.5F;
		float my = (y1 + y2) * 0.5F;
		float mz = (z1 + z2) * 0.5F;
		// Offset perpendicular to both the segment and the view direction so the quad faces the camera.
		float sideX = directionY * mz - directionZ * my;
		float sideY = directionZ * mx - directionX * mz;
		float sideZ = directionX * my - directionY * mx;
		float length = (float) Math.sqrt(sideX * sideX + sideY * sideY + sideZ * sideZ);
		// A segment pointing straight at the camera gives a zero cross product, so a perpendicular
		// in the xy plane is used instead. A segment along z alone also makes that zero, so the x
		// axis is the last fallback.
		if (length < 1.0e-5F) {
			sideX = -directionY;
			sideY = directionX;
			sideZ = 0.0F;
			length = (float) Math.sqrt(sideX * sideX + sideY * sideY);
		}
		if (length < 1.0e-5F) {
			sideX = 1.0F;
			sideY = 0.0F;
			sideZ = 0.0F;
			length = 1.0F;
		}
		// Width grows with distance from the camera, with a small minimum.
		float distance = (float) Math.sqrt(mx * mx + my * my + mz * mz);
		// Dividing by length turns side into a vector of exactly this width. A lineWidth of 3 at
		// distance 20 gives 3 × 20 × 0.0009 = 0.054; near the camera the width stays at no less
		// than 0.003.
		float width = Math.max(0.003F, lineWidth * distance * 0.0009F) / length;
		sideX *= width;
		sideY *= width;
		sideZ *= width;
		// The vertices go in order around the quad: start minus side, start plus side, end plus
		// side, end minus side.
		vertices.method_22918(matrix, x1 - sideX, y1 - sideY, z1 - sideZ).method_1336(red, green, blue, alpha);
		vertices.method_22918(matrix, x1 + sideX, y1 + sideY, z1 + sideZ).method_1336(red, green, blue, alpha);
		vertices.method_22918(matrix, x2 + sideX, y2 + sideY, z2 + sideZ).method_1336(red, green, blue, alpha);
		vertices.method_22918(matrix, x2 - sideX, y2 - sideY, z2 - sideZ).method_1336(red, green, blue, alpha);
	}
	/**
	 * A horizontal ring of 20 segments, coarser than the 64 used for waves.
	 */
	private static void drawCrystalRing(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, float x, float y, float z, float radius, int alpha) {
		for (int i = 0; i < 20; i++) {
			double angle = Math.PI * 2.0D * i / 20.0D;
			double next = Math.PI * 2.0D * (i + 1) / 20.0D;
			drawCrystalLine(vertices, matrix, pose, x + (float) Math.cos(angle) * radius, y, z + (float) Math.sin(angle) * radius, x + (float) Math.cos(next) * radius, y, z + (float) Math.sin(next) * radius, alpha);
		}
	}
	/**
	 * Every telegraph line uses the same orange colour and a lineWidth of 1.
	 */
	private static void drawCrystalLine(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, float x1, float y1, float z1, float x2, float y2, float z2, int alpha) {
		drawWorldLine(vertices, matrix, pose, x1, y1, z1, x2, y2, z2, 255, 166, 76, alpha, 1.0F);
	}

	/**
	 * Later fills are drawn over earlier ones, so the order is the layering: blackout, danger
	 * border, full-screen flash, optional screen ripples, spear bar, mace impact, SwordPvpClient's
	 * HUD, hit marker, damage arc, crystal indicators and meter.
	 */
	private static void renderHud(class_332 graphics, class_9779 tickCounter) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null) return;
		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		float blackout = CombatState.deathBlackout();
		// The blackout alpha is blackout × 255. It is not drawn while a class_418 screen is
		// showing.
		if (blackout > 0.0F && !(client.field_1755 instanceof class_418)) graphics.method_25294(0, 0, width, height, class_3532.method_15340((int) (blackout * 255.0F), 0, 255) << 24);
		// Panic mode hides every overlay except the death blackout.
		if (CombatState.panic) return;
		float strength = CombatState.visualStrength() * CombatState.settingsHud;
		float lowHealth = 1.0F - class_3532.method_15363(client.field_1724.method_6032() / Math.max(1.0F, client.field_1724.method_6063()), 0.0F, 1.0F);
		// The weighted pulses and low-health term are added and kept within 0 to 0.85, then
		// scaled. A full blast pulse alone at setting 1 gives 0.7. A player at a quarter of
		// maximum health with settingsHealth 1 adds 0.75 × 0.25 ≈ 0.19.
		float danger = class_3532.method_15363(CombatState.blastPulse * CombatState.settingsBlast * 0.7F + CombatState.anchorPulse * CombatState.settingsAnchor * 0.5F + CombatState.takenPulse * 0.35F + lowHealth * CombatState.settingsHealth * 0.25F, 0.0F, 0.85F) * strength * CombatState.settingsFlash;
		if (danger > 0.01F) {
			// Border alpha is danger × 80, capped at 120, so the 0.85 maximum at full strength
			// gives 68. The top and bottom bars are height / 18 tall, the side bars width / 40
			// wide, at least 2 px each.
			int red = class_3532.method_15340((int) (danger * 80), 0, 120) << 24 | 0xD83228;
			graphics.method_25294(0, 0, width, Math.max(2, height / 18), red);
			graphics.method_25294(0, height - Math.max(2, height / 18), width, height, red);
			graphics.method_25294(0, 0, Math.max(2, width / 40), height, red);
			graphics.method_25294(width - Math.max(2, width / 40), 0, width, height, red);
		}
		float blastFlash = CombatState.blastPulse * CombatState.settingsBlast * 0.12F;
		float totemFlash = CombatState.totemPulse * CombatState.settingsTotem * 0.32F;
		float anchorFlash = CombatState.anchorPulse * CombatState.settingsAnchor * 0.58F;
		float pearlFlash = CombatState.pearlPulse * CombatState.settingsPearl * 0.42F;
		// The flash uses the strongest of the four weighted pulses, not their sum.
		float flash = Math.max(Math.max(blastFlash, totemFlash), Math.max(anchorFlash, pearlFlash)) * strength * CombatState.settingsFlash;
		if (flash > 0.01F) {
			// The tint goes to totem when its flash is at least the anchor and pearl flashes and
			// greater than blast. Next comes anchor, then pearl, each needing to beat blast. When
			// blast is at least as strong as all of them, the flash is white.
			int tint = totemFlash >= Math.max(anchorFlash, pearlFlash) && totemFlash > blastFlash ? 0xFFD452 : anchorFlash >= pearlFlash && anchorFlash > blastFlash ? 0xFF6B42 : pearlFlash > blastFlash ? 0x56DCEB : 0xFFFFFF;
			// Flash alpha is flash × 255, capped at 150.
			int color = class_3532.method_15340((int) (flash * 255.0F), 0, 150) << 24 | tint;
			graphics.method_25294(0, 0, width, height, color);
		}
		if (CombatState.screenRipples) {
			// method_60637(false) supplies the partial tick that renderShockwave uses to adjust
			// the ring sizes.
			renderShockwave(graphics, width, height, strength * CombatState.settingsBlast * CombatState.settingsShockwave, tickCounter.method_60637(false));
			renderPulseRing(graphics, width, height, CombatState.anchorPulse * CombatState.settingsAnchor * strength, 0xFFFF7146, 1.0F);
			renderPulseRing(graphics, width, height, CombatState.pearlPulse * CombatState.settingsPearl * strength, 0xFF5CE0F2, 0.72F);
		}
		renderSpearCharge(graphics, width, height);
		renderMaceImpact(graphics, width, height);
		SwordPvpClient.renderHud(graphics, width, height);
		renderHitMarker(graphics, width, height, strength * CombatState.settingsHitMarker);
		renderDamageDirection(graphics, width, height, strength * CombatState.settingsDamageArc);
		renderCrystalIndicators(graphics, client, width, height);
		if (CombatState.showMeter) renderMeter(graphics, width, height);
	}

	/**
	 * A 48 px bar, 17 px below the centre, filled in proportion to the charge. A charge of 0.5
	 * fills 24 px. Below 0.025 nothing is drawn.
	 */
	private static void renderSpearCharge(class_332 graphics, int width, int height) {
		float progress = CombatState.spearCharge * CombatState.settingsMaceSpear;
		if (!CombatState.maceModeEnabled || !CombatState.settingsMaceSpearEffects || progress < 0.025F) return;
		int barWidth = 48, left = width / 2 - barWidth / 2, top = height / 2 + 17;
		graphics.method_25294(left, top, left + barWidth, top + 3, 0x990B1820);
		graphics.method_25294(left, top, left + Math.round(barWidth * class_3532.method_15363(progress, 0.0F, 1.0F)), top + 3, 0xEE75E8FF);
	}

	/**
	 * pulse is the largest of the weighted mace, spear and lunge pulses. Colour priority is lunge,
	 * then spear, then wind burst, then the mace profile. The ring grows as macePulse decays: 5 +
	 * (1 − macePulse) × min(width, height) × factor. On a 1920×1080 screen with macePulse 0.5 and
	 * the default 0.13 factor, that is 5 + 70.2, so 75 px.
	 */
	private static void renderMaceImpact(class_332 graphics, int width, int height) {
		float pulse = Math.max(Math.max(CombatState.macePulse * CombatState.maceVisualStrength, CombatState.spearPulse), CombatState.lungePulse);
		if (!CombatState.maceModeEnabled || pulse <= 0.025F) return;
		float progress = 1.0F - CombatState.macePulse;
		int centerX = width / 2, centerY = height / 2;
		int alpha = class_3532.method_15340((int) (pulse * CombatState.maceFlashStrength * 90.0F), 0, 90);
		int red, green, blue;
		if (CombatState.lungePulse > 0.025F) { red = 110; green = 220; blue = 255; }
		else if (CombatState.spearPulse > 0.025F) { red = 115; green = 225; blue = 255; }
		else if (CombatState.windBurstPulse > 0.025F) { red = 180; green = 240; blue = 255; }
		else switch (CombatState.activeMaceProfile) {
			case DENSITY -> { red = 255; green = 174; blue = 82; }
			case BREACH -> { red = 130; green = 226; blue = 255; }
			default -> { red = 246; green = 238; blue = 224; }
		}
		if (alpha > 0) {
			int tint = alpha << 24 | red << 16 | green << 8 | blue;
			graphics.method_25294(0, 0, width, height, tint);
		}
		// The factor is 0.24 for DENSITY, 0.07 while a spear pulse is above 0.025, and 0.13
		// otherwise. progress comes from macePulse for every kind of impact.
		int radius = 5 + (int) (progress * Math.min(width, height) * (CombatState.activeMaceProfile == CombatState.MaceProfile.DENSITY ? 0.24F : CombatState.spearPulse > 0.025F ? 0.07F : 0.13F));
		int ringAlpha = class_3532.method_15340((int) (pulse * 210.0F), 0, 210);
		int ringColor = ringAlpha << 24 | red << 16 | green << 8 | blue;
		// BREACH rings use 24 dots; all others use 40.
		int points = CombatState.activeMaceProfile == CombatState.MaceProfile.BREACH ? 24 : 40;
		for (int point = 0; point < points; point++) {
			double angle = Math.PI * 2.0D * point / points;
			// The ring is flattened to 62% of its width vertically, so it draws as an ellipse.
			int x = centerX + (int) (Math.cos(angle) * radius), y = centerY + (int) (Math.sin(angle) * radius * 0.62F);
			graphics.method_25294(x - 1, y - 1, x + 2, y + 2, ringColor);
		}
		if (CombatState.lungePulse > 0.025F) {
			int streak = Math.max(4, (int) (CombatState.lungePulse * Math.min(width, height) * 0.18F));
			graphics.method_25294(centerX - streak, centerY - 2, centerX + streak, centerY + 2, ringColor);
			graphics.method_25294(centerX - 2, centerY - streak, centerX + 2, centerY + streak, ringColor);
		} else if (CombatState.spearPulse > 0.025F) {
			int streak = Math.max(4, (int) (pulse * Math.min(width, height) * 0.13F));
			// The spear streak sits just below the centre when maceDirection is zero or positive
			// and just above it when negative.
			int direction = CombatState.maceDirection < 0.0F ? -1 : 1;
			graphics.method_25294(centerX - streak, centerY + direction * 2, centerX + streak, centerY + direction * 4, ringColor);
		} else if (CombatState.windBurstPulse > 0.025F) {
			int burst = Math.max(3, (int) (CombatState.windBurstPulse * Math.min(width, height) * 0.16F));
			graphics.method_25294(centerX - burst, centerY - burst / 3, centerX + burst, centerY - burst / 3 + 2, ringColor);
		} else if (CombatState.activeMaceProfile == CombatState.MaceProfile.BREACH) {
			int streak = Math.max(3, (int) (pulse * Math.min(width, height) * 0.11F));
			graphics.method_25294(centerX - streak, centerY - 1, centerX + streak, centerY + 1, ringColor);
			graphics.method_25294(centerX - 1, centerY - streak, centerX + 1, centerY + streak, ringColor);
		} else if (CombatState.activeMaceProfile == CombatState.MaceProfile.DENSITY) {
			int compressionWidth = Math.max(4, (int) (pulse * Math.min(width, height) * 0.08F));
			graphics.method_25294(centerX - compressionWidth, centerY + 3, centerX + compressionWidth, centerY + 6, ringColor);
		}
	}

	/**
	 * Draws two rings: a cyan outer ring at the full pulse and a red inner ring at 72% of it.
	 * Their radius scales shrink a little as blastPulse plus the partial-tick term rises. Below a
	 * scaled pulse of 0.03 nothing is drawn.
	 */
	private static void renderShockwave(class_332 graphics, int width, int height, float strength, float partialTick) {
		float pulse = CombatState.blastPulse * strength;
		if (pulse <= 0.03F) return;
		float interpolated = class_3532.method_15363(CombatState.blastPulse + partialTick * 0.035F, 0.0F, 1.0F);
		renderPulseRing(graphics, width, height, pulse, 0xFF62DDF2, 1.0F - interpolated * 0.12F);
		renderPulseRing(graphics, width, height, pulse * 0.72F, 0xFFFF6371, 0.63F - interpolated * 0.08F);
	}

	/**
	 * The ring grows as the pulse decays, since growth = 1 − pulse. On a 1080 px high screen,
	 * pulse 0.5 at scale 1 gives radiusX = 10 + 0.5 × 1080 × 0.30 = 172 and radiusY = 106, with
	 * alpha 102, drawn as 48 dots of 3×3 px.
	 */
	private static void renderPulseRing(class_332 graphics, int width, int height, float pulse, int rgb, float radiusScale) {
		if (pulse <= 0.035F) return;
		float growth = 1.0F - pulse;
		int radiusX = 10 + (int) (growth * Math.min(width, height) * 0.30F * radiusScale);
		int radiusY = Math.max(8, (int) (radiusX * 0.62F));
		int alpha = class_3532.method_15340((int) (pulse * 205.0F), 0, 205);
		// Masking the given colour with 0xFFFFFF removes its own alpha byte, so the computed alpha
		// is used.
		int color = alpha << 24 | rgb & 0xFFFFFF;
		int centerX = width / 2, centerY = height / 2;
		for (int point = 0; point < 48; point++) {
			double angle = Math.PI * 2.0D * point / 48.0D;
			int x = centerX + (int) (Math.cos(angle) * radiusX);
			int y = centerY + (int) (Math.sin(angle) * radiusY);
			graphics.method_25294(x - 1, y - 1, x + 2, y + 2, color);
		}
	}

	/**
	 * Four 4 px arms around the centre, leaving a 6 px gap. They are cream when dealtPulse is
	 * greater than takenPulse and red otherwise. Alpha at 2 or below hides the marker.
	 */
	private static void renderHitMarker(class_332 graphics, int width, int height, float strength) {
		int alpha = class_3532.method_15340((int) (Math.max(CombatState.dealtPulse, CombatState.takenPulse) * 230.0F * strength), 0, 230);
		if (alpha <= 2) return;
		int color = alpha << 24 | (CombatState.dealtPulse > CombatState.takenPulse ? 0xF7F4DD : 0xFF6557);
		int centerX = width / 2, centerY = height / 2;
		graphics.method_25294(centerX - 7, centerY - 1, centerX - 3, centerY + 1, color);
		graphics.method_25294(centerX + 3, centerY - 1, centerX + 7, centerY + 1, color);
		graphics.method_25294(centerX - 1, centerY - 7, centerX + 1, centerY - 3, color);
		graphics.method_25294(centerX - 1, centerY + 3, centerX + 1, centerY + 7, color);
	}

	/**
	 * An arc of 11 dots placed 16 px to one side of the centre and spanning 44 px vertically. A
	 * damageDirection of zero or more puts it on the right, negative on the left.
	 */
	private static void renderDamageDirection(class_332 graphics, int width, int height, float strength) {
		int alpha = class_3532.method_15340((int) (CombatState.takenPulse * 190.0F * strength), 0, 190);
		if (alpha <= 2) return;
		int side = CombatState.damageDirection < 0 ? -1 : 1;
		int centerX = width / 2, centerY = height / 2;
		int color = alpha << 24 | 0xFF6557;
		for (int segment = 0; segment <= 10; segment++) {
			double angle = -Math.PI / 2.0D + Math.PI * segment / 10.0D;
			int x = centerX + side * (16 + (int) (Math.cos(angle) * 6.0D)), y = centerY + (int) (Math.sin(angle) * 22.0D);
			graphics.method_25294(x - 1, y - 1, x + 2, y + 2, color);
		}
	}

	/**
	 * Shows one marker per near crystal within 20 units, on a band max(18, height / 5) above the
	 * centre. The crystal's direction is atan2 of its z and x offsets in degrees minus 90, wrapped
	 * against method_36454. An angle of ±90° reaches the edge of a span of min(42% of width, 180)
	 * px. Alpha is (1 − distance / 24) × 180: 12 units gives 90, before the telegraph setting and
	 * the fade.
	 */
	private static void renderCrystalIndicators(class_332 graphics, class_310 client, int width, int height) {
		if (CombatState.settingsTelegraph <= 0.0F) return;
		for (CrystalSnapshot crystal : NEAR_CRYSTALS) {
			class_243 relative = crystal.position.method_1020(client.field_1724.method_73189());
			double distance = relative.method_1033(); if (distance > 20.0D) continue;
			double targetYaw = Math.toDegrees(Math.atan2(relative.field_1350, relative.field_1352)) - 90.0D;
			double delta = class_3532.method_15393((float) targetYaw - client.field_1724.method_36454());
			int x = width / 2 + (int) (class_3532.method_15363((float) delta / 90.0F, -1.0F, 1.0F) * Math.min(width * 0.42F, 180.0F));
			int y = height / 2 - Math.max(18, height / 5);
			int alpha = class_3532.method_15340((int) ((1.0F - (float) distance / 24.0F) * 180.0F * CombatState.settingsTelegraph * crystalFade(crystal)), 0, 180); if (alpha <= 0) continue;
			int color = alpha << 24 | 0xFFB347; graphics.method_25294(x - 5, y - 5, x + 6, y + 6, color); graphics.method_25294(x - 2, y - 8, x + 3, y + 9, color);
		}
	}

	/**
	 * A 62 px bar 18 px below the centre, filled to CombatState.intensity times its width; the
	 * cast to int rounds the fill down.
	 */
	private static void renderMeter(class_332 graphics, int width, int height) {
		int barWidth = 62, x = width / 2 - barWidth / 2, y = height / 2 + 18;
		graphics.method_25294(x, y, x + barWidth, y + 3, 0x77000000); graphics.method_25294(x, y, x + (int) (barWidth * CombatState.intensity), y + 3, 0xD8F2A65A);
	}

	/**
	 * Live crystals have fadeUntil 0 and return 1. A ghost returns the time left divided by 500
	 * ms, kept within 0 to 1: 250 ms left gives 0.5, and after expiry 0.
	 */
	private static float crystalFade(CrystalSnapshot crystal) {
		return crystal.fadeUntil == 0L ? 1.0F : class_3532.method_15363((crystal.fadeUntil - System.nanoTime()) / 500_000_000.0F, 0.0F, 1.0F);
	}

	/**
	 * position and tick are copied from the entity on the pass it was seen. fadeUntil is a
	 * nanoTime deadline, or 0 for a live crystal.
	 */
	@Environment(EnvType.CLIENT)
	private record CrystalSnapshot(class_243 position, int tick, long fadeUntil) {}

	@Environment(EnvType.CLIENT)
	private static final class ExplosionWave {
		private final class_243 center;
		private final long expiresAt;
		private final float maximumRadius;
		/**
		 * Set once the burst-mode particles for this wave have been spawned, so each wave bursts
		 * at most once.
		 */
		private boolean burstEmitted;

		private ExplosionWave(class_243 center, long expiresAt, float maximumRadius) {
			this.center = center;
			this.expiresAt = expiresAt;
			this.maximumRadius = maximumRadius;
		}
	}

	@Environment(EnvType.CLIENT)
	private static final class AnchorWave {
		private final class_243 center;
		private final long expiresAt;
		private final float maximumRadius;
		/**
		 * Set after the anchor burst is spawned, so renderParticleWaves does not spawn it again.
		 */
		private boolean burstEmitted;

		private AnchorWave(class_243 center, long expiresAt, float maximumRadius) {
			this.center = center;
			this.expiresAt = expiresAt;
			this.maximumRadius = maximumRadius;
		}
	}

	@Environment(EnvType.CLIENT)
	private static final class BurstParticle {
		private final class_703 particle;
		private final class_243 center;
		private final class_243 direction;
		private final double reach;
		private final int durationTicks;
		/**
		 * Incremented once per tick by tickBurstParticles. The entry is removed when age reaches
		 * durationTicks.
		 */
		private int age;

		private BurstParticle(class_703 particle, class_243 center, class_243 direction, double reach, int durationTicks) {
			this.particle = particle;
			this.center = center;
			this.direction = direction;
			this.reach = reach;
			this.durationTicks = durationTicks;
		}
	}
}
