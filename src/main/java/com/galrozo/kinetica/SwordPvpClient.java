/*
 * Tracks the local player's melee swings, bow draws, crossbow loads and own arrows on the client,
 * and turns them into sounds, HUD marks, in-world slash ribbons, ring pulses and arrow trails
 * through SwordPvpState and KineticaClient. recordAttack stores a pending swing per target id, and
 * confirmHit consumes it when damage lands, so the two must arrive in that order within 1200 ms.
 * tick runs each client tick: it expires stale swings, ages slashes and pulses, detects bow and
 * crossbow edges by comparing against the was* fields, and then refreshes arrow trails. renderHud
 * and renderWorld draw from the same static collections that tick fills, and resetTransientState
 * wipes them when there is no player or world. All state is static and no locking is used.
 */
package com.galrozo.kinetica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1743;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public final class SwordPvpClient {
    /**
     * Swings waiting for a confirmed hit, keyed by target entity id; a second swing at the same
     * target replaces the first.
     */
    private static final Map<Integer, PendingMelee> PENDING_MELEE = new HashMap<>();
    /**
     * Trails keyed by arrow entity id; entries are purged once the world no longer resolves the
     * id.
     */
    private static final Map<Integer, ArrowTrail> ARROW_TRAILS = new HashMap<>();
    /**
     * Held to at most 8 entries by addWorldSlash, which drops the oldest first.
     */
    private static final List<WorldSlash> WORLD_SLASHES = new ArrayList<>(8);
    /**
     * Held to at most 16 entries; the oldest pulse is dropped first.
     */
    private static final List<WorldPulse> WORLD_PULSES = new ArrayList<>(16);
    /**
     * Written when either a bow or a crossbow draw starts, so a crossbow start overwrites the
     * bow's value; only the bow branch reads it.
     */
    private static long drawStartedAt;
    /**
     * These three hold last tick's values; comparing them with this tick's gives the start,
     * release, load and fire edges.
     */
    private static boolean wasUsingBow;
    private static boolean wasUsingCrossbow;
    private static boolean wasCrossbowCharged;
    /**
     * Compared by reference, so a different stack instance counts as a switch and only
     * re-baselines the charged flag.
     */
    private static class_1799 trackedCrossbow = class_1799.field_8037;
    /**
     * Opened when the tracked crossbow goes from charged to uncharged; closed by the first
     * matching new arrow, after 500 ms, or when the held stack changes.
     */
    private static PendingCrossbowShot pendingCrossbowShot;
    /**
     * Set once per draw after 1000 ms; on release it also gates arming a sonic arrow.
     */
    private static boolean fullDrawCuePlayed;
    /**
     * Shared throttle for the bow draw sound (420 ms apart) and the quick charge sound (260 ms
     * apart).
     */
    private static long quickChargeSoundAt;
    /**
     * How many of the player's next new arrows get sonic trails; nextArrowSonic is cleared when
     * this reaches 0.
     */
    private static int sonicArrowCount;
    private static boolean nextArrowSonic;

    private SwordPvpClient() {
    }

    /**
     * Runs when the local player swings at a target, before any damage is known; other players,
     * null targets, a disabled mode, items that are neither the axe type nor in isSword's list,
     * and weapons whose own toggle is off are ignored.
     */
    public static void recordAttack(class_1657 player, class_1297 target) {
        class_310 client = class_310.method_1551();
        if (player != client.field_1724 || target == null || !SwordPvpState.isEnabled()) {
            return;
        }

        class_1799 stack = player.method_6047();
        boolean axe = stack.method_7909() instanceof class_1743;
        if (!axe && !isSword(stack)) {
            return;
        }
        // && binds tighter than ||, so this reads as (axe with axes off) or (sword with swords
        // off).
        if (axe && !SwordPvpState.enabled("axeEnabled") || !axe && !SwordPvpState.enabled("swordEnabled")) {
            return;
        }

        // The charge is sampled at the swing; a critical needs it at or above chargeThreshold, a
        // positive field_6017, and every listed player check false.
        float charge = player.method_7261(0.0F);
        boolean critical = charge >= SwordPvpState.value("chargeThreshold")
                && player.field_6017 > 0.0D
                && !player.method_24828()
                && !player.method_5799()
                && !player.method_5771()
                && !player.method_5624()
                && !player.method_5765()
                && !player.method_6101()
                && !player.method_6128();
        // The entry expires 1200 ms after the swing; confirmHit ignores it after that.
        PendingMelee attack = new PendingMelee(stack.method_7972(), axe, charge, critical, player.method_5624(),
                System.currentTimeMillis() + 1200L);
        PENDING_MELEE.put(target.method_5628(), attack);
        // Cleanup only runs past 16 entries and only drops expired ones, so the map can stay above
        // 16 while swings are fresh; tick also purges expired entries.
        if (PENDING_MELEE.size() > 16) {
            PENDING_MELEE.entrySet().removeIf(entry -> entry.getValue().expiresAt() < System.currentTimeMillis());
        }
    }

    /**
     * Removing the entry means each swing confirms at most one hit, and a hit with no recent swing
     * from this client does nothing.
     */
    public static void confirmHit(class_1309 target, float amount, float direction) {
        PendingMelee attack = PENDING_MELEE.remove(target.method_5628());
        if (attack == null || attack.expiresAt() < System.currentTimeMillis()) {
            return;
        }
        // The hit counts as a kill if method_29504 is true or health is at or below zero after the
        // damage.
        boolean killing = target.method_29504() || target.method_6032() <= 0.0F;
        SwordPvpState.hit(attack.stack(), target, amount, direction, attack.charge(), attack.axe(),
                attack.critical(), attack.sprinting(), killing);
        // The mode and toggle are checked again here because they may have changed since the swing
        // was recorded.
        if (SwordPvpState.isEnabled() && SwordPvpState.enabled("worldSlashEnabled")) {
            addWorldSlash(target, attack.critical(), attack.sprinting(), attack.axe());
        }
    }

    /**
     * Order matters: expired swings are purged first, then everything is reset when there is no
     * player or world, so later steps can use both without null checks.
     */
    public static void tick(class_310 client) {
        long now = System.currentTimeMillis();
        PENDING_MELEE.entrySet().removeIf(entry -> entry.getValue().expiresAt() < now);
        if (client.field_1724 == null || client.field_1687 == null) {
            resetTransientState();
            return;
        }
        // With the mode off, visible effects are dropped but input tracking below still runs, so
        // the edge flags are current when it is turned back on.
        if (!SwordPvpState.isEnabled()) {
            WORLD_SLASHES.clear();
            WORLD_PULSES.clear();
            pendingCrossbowShot = null;
        }

        tickWorldSlashes(client);
        // activeItem is the empty stack when nothing is being used, so both item checks fail.
        class_1799 activeItem = client.field_1724.method_6115()
                ? client.field_1724.method_6030()
                : class_1799.field_8037;
        boolean bow = activeItem.method_31574(class_1802.field_8102);
        boolean crossbow = activeItem.method_31574(class_1802.field_8399);
        // Rising edge of a bow draw: the clock restarts and the full-charge cue is re-armed.
        if (bow && !wasUsingBow) {
            drawStartedAt = now;
            fullDrawCuePlayed = false;
        } else if (bow) {
            long durationMs = now - drawStartedAt;
            // Draw progress is elapsed time over one second, clamped to 0..1; 500 ms gives 0.5.
            SwordPvpState.updateBowDraw(class_3532.method_15363(durationMs / 1_000.0F, 0.0F, 1.0F));
            // After 350 ms of drawing, a draw sound plays at most every 420 ms with pitch 0.80 +
            // min(duration / 1400, 0.80); at 700 ms that is 1.30, and it tops out at 1.60 from
            // 1120 ms.
            if (durationMs >= 350L && now - quickChargeSoundAt >= 420L
                    && SwordPvpState.isEnabled()
                    && SwordPvpState.enabled("bowEnabled")
                    && SwordPvpState.enabled("bowDraw")) {
                SwordPvpState.playSound("Bow draw", 0.18F, 0.80F + class_3532.method_15363(durationMs / 1_400.0F, 0.0F, 0.80F));
                quickChargeSoundAt = now;
            }
            // The full-charge cue plays once per draw, the first tick at or past 1000 ms.
            if (!fullDrawCuePlayed && durationMs >= 1_000L
                    && SwordPvpState.isEnabled()
                    && SwordPvpState.enabled("bowEnabled")
                    && SwordPvpState.enabled("bowDraw")) {
                SwordPvpState.playSound("Bow full charge", 0.45F);
                fullDrawCuePlayed = true;
            }
        } else if (wasUsingBow && SwordPvpState.isEnabled() && SwordPvpState.enabled("bowEnabled")) {
            SwordPvpState.updateBowDraw(0.0F);
            class_1799 releasedBow = client.field_1724.method_6047().method_31574(class_1802.field_8102)
                    ? client.field_1724.method_6047()
                    : client.field_1724.method_6079().method_31574(class_1802.field_8102)
                    ? client.field_1724.method_6079()
                    : class_1799.field_8037;
            SwordPvpState.bowReleased(releasedBow);
            // A sonic arrow is armed only if the draw reached the full-charge cue and the bow has
            // enchantment field_9103; it covers the next single arrow.
            if (fullDrawCuePlayed && SwordPvpState.enabled("sonicPower")
                    && CombatState.hasEnchantment(releasedBow, class_1893.field_9103)) {
                nextArrowSonic = true;
                sonicArrowCount = 1;
                SwordPvpState.playSound("Sonic crack", 0.45F, 1.25F);
            }
        }

        // While a crossbow is in use, the quick charge sound repeats every 260 ms if the crossbow
        // has enchantment field_9098.
        if (crossbow && !wasUsingCrossbow) {
            drawStartedAt = now;
        } else if (crossbow && SwordPvpState.isEnabled()
                && SwordPvpState.enabled("crossbowEnabled")
                && SwordPvpState.enabled("quickCharge")
                && CombatState.hasEnchantment(activeItem, class_1893.field_9098)
                && now - quickChargeSoundAt >= 260L) {
            SwordPvpState.playSound("Quick Charge", 0.16F, 1.10F);
            quickChargeSoundAt = now;
        }

        // Charged state is read from the held crossbow each tick, not from the active item, so a
        // finished load is still seen after use stops.
        class_1799 crossbowStack = heldCrossbow(client.field_1724);
        boolean charged = !crossbowStack.method_7960() && class_1764.method_7781(crossbowStack);
        // A different stack only re-baselines the charged flag, so switching to an already loaded
        // crossbow neither plays the load sound nor opens a shot.
        if (crossbowStack != trackedCrossbow) {
            trackedCrossbow = crossbowStack;
            wasCrossbowCharged = charged;
        } else {
            // The load sound needs a rising charged edge on the same stack while the player was
            // using the crossbow last tick.
            if (SwordPvpState.isEnabled()
                    && SwordPvpState.enabled("crossbowEnabled")
                    && SwordPvpState.enabled("crossbowLoad")
                    && charged && !wasCrossbowCharged && wasUsingCrossbow) {
                SwordPvpState.playSound("Crossbow loaded", 0.45F);
            }
            // Going from charged to uncharged on the same stack is treated as a shot and opens a
            // 500 ms window for updateArrowTrails to claim the arrow; piercing needs the
            // sonicEnabled toggle and enchantment field_9132.
            if (SwordPvpState.isEnabled() && SwordPvpState.enabled("crossbowEnabled")
                    && wasCrossbowCharged && !charged) {
                boolean multiShot = SwordPvpState.enabled("multiShot")
                        && CombatState.hasEnchantment(trackedCrossbow, class_1893.field_9108);
                boolean piercing = SwordPvpState.enabled("sonicEnabled")
                        && CombatState.hasEnchantment(trackedCrossbow, class_1893.field_9132);
                pendingCrossbowShot = new PendingCrossbowShot(crossbowStack, multiShot, piercing, now + 500L);
            }
            wasCrossbowCharged = charged;
        }
        // A pending shot belongs to one stack instance; switching crossbows drops it.
        if (pendingCrossbowShot != null && pendingCrossbowShot.sourceStack() != crossbowStack) {
            pendingCrossbowShot = null;
        }
        if (pendingCrossbowShot != null && pendingCrossbowShot.expiresAt() < now) {
            pendingCrossbowShot = null;
        }

        // Stored for the next tick's edge tests.
        wasUsingBow = bow;
        wasUsingCrossbow = crossbow;
        wasCrossbowCharged = charged;
        // Runs last so a shot opened this tick can claim arrows in the same tick.
        updateArrowTrails(client);
    }

    /**
     * Forwards the damage, then draws a red ring at chest height on the local player for ten ticks
     * if showTakenHits is on.
     */
    public static void incomingDamage(float amount, float direction) {
        SwordPvpState.incomingDamage(amount, direction);
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && SwordPvpState.isEnabled() && SwordPvpState.enabled("showTakenHits")) {
            addWorldPulse(client.field_1724, false, 0xE84B4B);
        }
    }

    /**
     * Forwards the block sound, then adds a shield ring at the player when both shield toggles are
     * on.
     */
    public static void onShieldBlockSound() {
        SwordPvpState.shieldBlockSound();
        if (SwordPvpState.isEnabled() && SwordPvpState.enabled("shieldEnabled") && SwordPvpState.enabled("shieldBlock")) {
            addPlayerShieldPulse();
        }
    }

    /**
     * A fixed set of seven item constants; any other item returns false.
     */
    private static boolean isSword(class_1799 stack) {
        return stack.method_31574(class_1802.field_8091)
                || stack.method_31574(class_1802.field_8528)
                || stack.method_31574(class_1802.field_61338)
                || stack.method_31574(class_1802.field_8371)
                || stack.method_31574(class_1802.field_8845)
                || stack.method_31574(class_1802.field_8802)
                || stack.method_31574(class_1802.field_22022);
    }

    /**
     * Older slashes are dropped until fewer than 8 remain, so the new one always fits.
     */
    private static void addWorldSlash(class_1309 target, boolean critical, boolean sprinting, boolean axe) {
        while (WORLD_SLASHES.size() >= 8) {
            WORLD_SLASHES.remove(0);
        }
        class_310 client = class_310.method_1551();
        class_243 center = target.method_73189();
        // The ribbon faces the attacker: the target-to-player vector flattened onto the ground; if
        // the player is straight above or below the target, the player's method_5720 vector is
        // flattened instead, and +Z is the last fallback.
        class_243 delta = client.field_1724.method_73189().method_1020(center);
        class_243 horizontal = new class_243(delta.field_1352, 0.0D, delta.field_1350);
        if (horizontal.method_1027() < 0.0001D) {
            horizontal = new class_243(client.field_1724.method_5720().field_1352, 0.0D, client.field_1724.method_5720().field_1350);
        }
        if (horizontal.method_1027() < 0.0001D) {
            horizontal = new class_243(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.method_1029();
        // Duration in ticks is ceil(worldSlashDuration × 20), at least 8; 0.25 gives 5 and so 8,
        // while 0.5 gives 10.
        int duration = Math.max(8, class_3532.method_15386(SwordPvpState.value("worldSlashDuration") * 20.0F));
        // Criticals and axe hits stand upright at 90 degrees, sprint hits lie flat at 0, and other
        // hits take the current slashAngle.
        float angle = critical || axe ? 90.0F : sprinting ? 0.0F : SwordPvpState.slashAngle();
        WORLD_SLASHES.add(new WorldSlash(target.method_5628(), center, horizontal, SwordPvpState.slashColor(), angle, duration));
    }

    /**
     * Both lists are walked from the end so removing by index never skips an entry.
     */
    private static void tickWorldSlashes(class_310 client) {
        for (int index = WORLD_SLASHES.size() - 1; index >= 0; index--) {
            WorldSlash slash = WORLD_SLASHES.get(index);
            slash.age++;
            if (slash.age >= slash.durationTicks) {
                WORLD_SLASHES.remove(index);
            } else if (CombatState.particleModeEnabled && slash.age < slash.durationTicks * 0.55F) {
                class_1297 target = client.field_1687.method_8469(slash.targetId);
                class_243 center = SwordPvpState.enabled("followTarget") && target instanceof class_1309
                        ? target.method_73189()
                        : slash.center;
                float arc = SwordPvpState.value("arcSize") * class_3532.method_15363(
                        SwordPvpState.slashScale(), 0.55F, 1.80F);
                // desired is how many of total particles should exist by now, and
                // lastParticleIndex keeps each index spawned once; with total 40 and duration 20
                // the span is 11 ticks, so age 3 gives floor(40 × 3 / 11) = 10.
                int total = class_3532.method_15340(CombatState.particleModeCount, 8, 300);
                int desired = class_3532.method_15375(total * slash.age / (slash.durationTicks * 0.55F));
                int previous = slash.lastParticleIndex;
                slash.lastParticleIndex = Math.max(slash.lastParticleIndex, desired);
                for (int particle = previous; particle < desired; particle++) {
                    // Adding 0.5 centres each particle in its slice of the arc.
                    float progress = (particle + 0.5F) / total;
                    class_243 point = worldSlashPoint(slash, center, progress, arc);
                    class_243 tangent = slashTangent(slash, progress);
                    KineticaClient.spawnSwordPvpParticle(point, tangent.method_1021(0.025D));
                }
            }
        }

        for (int index = WORLD_PULSES.size() - 1; index >= 0; index--) {
            WorldPulse pulse = WORLD_PULSES.get(index);
            pulse.age++;
            if (pulse.age >= pulse.durationTicks) {
                WORLD_PULSES.remove(index);
            } else if (CombatState.particleModeEnabled && pulse.age == 1) {
                // A pulse follows its entity while the id resolves and falls back to the stored
                // centre once it is gone.
                class_1297 target = pulse.targetId < 0 ? null : client.field_1687.method_8469(pulse.targetId);
                class_243 center = target == null ? pulse.center : target.method_73189();
                int count = class_3532.method_15340(CombatState.particleModeCount / 6, 1, 50);
                for (int particle = 0; particle < count; particle++) {
                    double angle = Math.PI * 2.0D * particle / count;
                    class_243 point = center.method_1031(Math.cos(angle) * 0.45D, pulse.ground ? 0.08D : 0.90D, Math.sin(angle) * 0.45D);
                    KineticaClient.spawnSwordPvpParticle(point, new class_243(Math.cos(angle) * 0.04D, 0.02D, Math.sin(angle) * 0.04D));
                }
            }
        }
    }

    /**
     * Pulses added here last 10 ticks; the list stays at 16 or fewer.
     */
    private static void addWorldPulse(class_1297 entity, boolean ground, int color) {
        while (WORLD_PULSES.size() >= 16) {
            WORLD_PULSES.remove(0);
        }
        WORLD_PULSES.add(new WorldPulse(entity.method_5628(), entity.method_73189(), color, ground, 10));
    }

    /**
     * Like addWorldPulse but for the local player, with a fixed pale colour and an 8-tick life.
     */
    private static void addPlayerShieldPulse() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }
        while (WORLD_PULSES.size() >= 16) {
            WORLD_PULSES.remove(0);
        }
        WORLD_PULSES.add(new WorldPulse(client.field_1724.method_5628(), client.field_1724.method_73189(), 0xA9E9FF, false, 8));
    }

    /**
     * Gives the particle drift direction along the arc: the angle sweeps 150 degrees centred on
     * the slash angle, so progress 0.5 uses the slash angle itself and progress 1.0 adds 75
     * degrees; for an angle of 0 at progress 0.5 the result is straight up.
     */
    private static class_243 slashTangent(WorldSlash slash, float progress) {
        double spread = Math.toRadians(150.0D);
        double angle = (progress - 0.5D) * spread + Math.toRadians(slash.angle);
        // Rotating towardAttacker by 90 degrees about the vertical axis, as (-z, 0, x), gives the
        // horizontal side direction.
        class_243 horizontalRight = new class_243(-slash.towardAttacker.field_1350, 0.0D, slash.towardAttacker.field_1352);
        class_243 tangent = horizontalRight.method_1021(-Math.sin(angle))
                .method_1031(0.0D, Math.cos(angle) * 0.62D, 0.0D);
        return tangent.method_1029();
    }

    /**
     * The main hand wins if both hands hold a crossbow; with neither, the shared empty stack is
     * returned so callers can compare references.
     */
    private static class_1799 heldCrossbow(class_1657 player) {
        class_1799 mainHand = player.method_6047();
        if (mainHand.method_31574(class_1802.field_8399)) {
            return mainHand;
        }
        class_1799 offHand = player.method_6079();
        return offHand.method_31574(class_1802.field_8399) ? offHand : class_1799.field_8037;
    }

    /**
     * Nothing is drawn with the mode off; otherwise the slash mark, combo count, bow meter and
     * shield flash are each gated on their own value.
     */
    public static void renderHud(class_332 context, int width, int height) {
        if (!SwordPvpState.isEnabled()) {
            return;
        }
        float progress = SwordPvpState.slashProgress();
        if (progress > 0.01F) {
            float opacity = class_3532.method_15363(SwordPvpState.value("slashOpacity") * CombatState.settingsVisual, 0.0F, 1.0F);
            // Alpha tops out at 225, not 255, and is packed above the RGB of the slash colour.
            int alpha = class_3532.method_15340((int) (progress * opacity * 225.0F), 0, 225);
            int color = (alpha << 24) | (SwordPvpState.slashColor() & 0x00FFFFFF);
            // The mark scales with the smaller screen side; at 1920×1080 with scale 1 and progress
            // 1 the span is 1080 × 0.26 = 280 pixels, and it never drops below 12.
            int span = Math.max(12, (int) (Math.min(width, height) * 0.26F * SwordPvpState.slashScale() * progress));
            int thickness = Math.max(1, (int) (5.0F * SwordPvpState.value("swordThickness") * progress));
            int centerX = width / 2;
            int centerY = height / 2;
            if (SwordPvpState.enabled("slashEnabled") || SwordPvpState.enabled("showTakenHits")) {
                // Angles steeper than 60 degrees either way draw a vertical bar, exactly 0 draws a
                // horizontal bar, and anything else draws an 8-step staircase.
                if (Math.abs(SwordPvpState.slashAngle()) > 60.0F) {
                    context.method_25294(
                            centerX - thickness / 2,
                            centerY - span / 2,
                            centerX + thickness / 2 + 1,
                            centerY + span / 2,
                            color);
                } else if (SwordPvpState.slashAngle() == 0.0F) {
                    context.method_25294(
                            centerX - span / 2,
                            centerY - thickness / 2,
                            centerX + span / 2,
                            centerY + thickness / 2 + 1,
                            color);
                } else {
                    boolean backhand = SwordPvpState.slashAngle() < 0.0F;
                    int steps = 8;
                    for (int step = 0; step < steps; step++) {
                        int x = centerX - span / 2 + step * span / steps;
                        // Each step's offset is (2 × step − 8) × thickness, running from −8 to +6
                        // thicknesses; a negative angle flips the slope.
                        int y = centerY + (backhand ? -1 : 1) * (step * 2 - steps) * thickness;
                        int segmentWidth = span / steps + 1;
                        context.method_25294(x, y, x + segmentWidth, y + thickness, color);
                        if (SwordPvpState.enabled("glow")) {
                            // The glow band uses a third of the alpha and extends one thickness
                            // above and below each step.
                            int glow = (alpha / 3 << 24) | (SwordPvpState.slashColor() & 0x00FFFFFF);
                            context.method_25294(x, y - thickness, x + segmentWidth, y + thickness * 2, glow);
                        }
                    }
                }
                if (SwordPvpState.enabled("cutLine")) {
                    // A faint white 18-pixel line sits 13 pixels under the centre at a third of
                    // the slash alpha.
                    int lineAlpha = alpha / 3;
                    context.method_25294(width / 2 - 9, height / 2 + 13, width / 2 + 9, height / 2 + 14,
                            (lineAlpha << 24) | 0x00FFFFFF);
                }
            }
        }

        // The combo label appears from the second hit onward.
        if (SwordPvpState.enabled("comboEnabled") && SwordPvpState.comboCount() > 1) {
            context.method_25300(class_310.method_1551().field_1772, "COMBO " + SwordPvpState.comboCount(),
                    width / 2, height / 2 + 26, 0xFFFFE6A3);
        }

        // The bow meter is a 56-pixel track filled to round(56 × draw); draw 0.5 fills 28 pixels.
        float draw = SwordPvpState.bowDrawProgress();
        if (draw > 0.02F) {
            int trackWidth = 56;
            int trackX = width / 2 - trackWidth / 2;
            int trackY = height / 2 + 19;
            context.method_25294(trackX, trackY, trackX + trackWidth, trackY + 3, 0x880A1720);
            context.method_25294(trackX, trackY, trackX + Math.round(trackWidth * draw), trackY + 3, 0xCCDBF4FF);
        }

        float shield = SwordPvpState.shieldFlash();
        if (shield > 0.02F) {
            // The flash alpha is shield × 44, clamped to 0..60, so a flash value of 1 gives 44;
            // thin bars run along the top and bottom edges.
            int alpha = class_3532.method_15340((int) (shield * 44.0F), 0, 60) << 24;
            context.method_25294(0, 0, width, 2, alpha | 0xE8F4FF);
            context.method_25294(0, height - 2, width, height, alpha | 0xE8F4FF);
        }
    }

    /**
     * With the mode off or no world, trails and the pending shot are dropped; with no trail option
     * and no pending shot, only the trails go.
     */
    private static void updateArrowTrails(class_310 client) {
        boolean bowTrail = SwordPvpState.enabled("bowEnabled") && SwordPvpState.enabled("bowTrail");
        boolean crossbowSonic = SwordPvpState.enabled("crossbowEnabled") && SwordPvpState.enabled("sonicEnabled");
        if (!SwordPvpState.isEnabled() || client.field_1687 == null) {
            ARROW_TRAILS.clear();
            pendingCrossbowShot = null;
            return;
        }
        if (!bowTrail && !crossbowSonic && pendingCrossbowShot == null) {
            ARROW_TRAILS.clear();
            return;
        }
        // Trails whose arrow id no longer resolves are removed before the scan.
        ARROW_TRAILS.entrySet().removeIf(entry -> client.field_1687.method_8469(entry.getKey()) == null);
        int rendered = 0;
        for (class_1297 entity : client.field_1687.method_18112()) {
            // Only arrows whose owner is the local player are considered.
            if (!(entity instanceof class_1665 arrow) || arrow.method_24921() != client.field_1724) {
                continue;
            }

            ArrowTrail trail = ARROW_TRAILS.get(arrow.method_5628());
            if (trail == null) {
                // A fresh arrow near the player right after a crossbow release belongs to that shot.
                PendingCrossbowShot pending = pendingCrossbowShot;
                // A claim needs an open window, an arrow at most 4 ticks old, and a squared
                // distance to the player of 64 or less, which is 8 blocks.
                if (pending != null && pending.expiresAt() >= System.currentTimeMillis()
                        && arrow.field_6012 <= 4
                        && arrow.method_73189().method_1025(client.field_1724.method_73189()) <= 64.0D) {
                    SwordPvpState.crossbowFired(pending.multiShot());
                    SwordPvpState.playSound("Crossbow fire", 0.60F);
                    if (pending.piercing()) {
                        nextArrowSonic = true;
                        // Multishot arms three sonic arrows so all three of its arrows get the
                        // effect.
                        sonicArrowCount = pending.multiShot() ? 3 : 1;
                        SwordPvpState.playSound("Sonic crack", 0.50F, 1.25F);
                    }
                    pendingCrossbowShot = null;
                }
                boolean sonic = nextArrowSonic && sonicArrowCount > 0;
                // An arrow skipped here gets no entry, so it is checked again next tick and can
                // still claim a pending shot while young.
                if (!bowTrail && !sonic) {
                    continue;
                }
                trail = new ArrowTrail(sonic, arrow.method_73189());
                ARROW_TRAILS.put(arrow.method_5628(), trail);
                if (sonic) {
                    addWorldPulse(arrow, false, 0xA9E9FF);
                }
                // Every new trail uses one sonic charge; once the count reaches 0 the sonic flag
                // is cleared.
                if (sonicArrowCount > 0) {
                    sonicArrowCount--;
                    if (sonicArrowCount == 0) {
                        nextArrowSonic = false;
                    }
                }
            }
            // Non-sonic trails stay in the map but stop updating while the bow trail option is
            // off.
            if (!trail.sonic && !bowTrail) {
                continue;
            }
            // Only four arrows are updated per tick, in world iteration order; the scan stops at
            // the fifth.
            if (rendered++ >= 4) {
                break;
            }

            class_243 current = arrow.method_73189();
            // Distance is summed tick to tick along straight segments, so it measures path
            // travelled rather than range from the shooter.
            trail.distance += current.method_1022(trail.lastPosition);
            trail.lastPosition = current;
            // The flyby plays once, after the arrow has travelled sonicDelay and while it is
            // within sonicRange; both sides are squared, so no square root is needed.
            if (trail.sonic && SwordPvpState.canPlaySonicFlyby() && !trail.flybyPlayed
                    && trail.distance >= SwordPvpState.value("sonicDelay")
                    && current.method_1025(client.field_1724.method_73189())
                    <= SwordPvpState.value("sonicRange") * SwordPvpState.value("sonicRange")) {
                SwordPvpState.playSound("Sonic flyby", 0.50F, 0.80F);
                trail.flybyPlayed = true;
            }
            // The impact cue plays once, the first tick method_24828 reports true.
            if (trail.sonic && !trail.impactPlayed && arrow.method_24828()) {
                SwordPvpState.sonicImpact();
                trail.impactPlayed = true;
            }
            // Every third tick of the arrow's age, ceil(particleModeCount / 24) points (1..13) are
            // placed behind it along its velocity; 100 gives 5 points at 1/6 to 5/6 of 0.45 of the
            // velocity.
            if (CombatState.particleModeEnabled && arrow.field_6012 % 3 == 0) {
                class_243 velocity = arrow.method_18798();
                int points = class_3532.method_15340((CombatState.particleModeCount + 23) / 24, 1, 13);
                for (int index = 0; index < points; index++) {
                    float progress = (index + 1.0F) / (points + 1.0F);
                    KineticaClient.spawnSwordPvpParticle(current.method_1020(velocity.method_1021(progress * 0.45F)),
                            velocity.method_1021(0.015D));
                }
            }
        }
    }

    /**
     * Slashes and pulses are drawn first, so they still render when no arrow trail qualifies.
     */
    public static void renderWorld(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        renderWorldSlashes(context, client);

        boolean bowTrail = SwordPvpState.enabled("bowEnabled") && SwordPvpState.enabled("bowTrail");
        boolean crossbowSonic = SwordPvpState.enabled("crossbowEnabled") && SwordPvpState.enabled("sonicEnabled");
        if (!SwordPvpState.isEnabled() || (!bowTrail && !crossbowSonic) || client.field_1724 == null
                || client.field_1687 == null || client.field_1773 == null || ARROW_TRAILS.isEmpty()) {
            return;
        }
        class_4587 matrices = context.matrices();
        if (matrices == null || context.consumers() == null) {
            return;
        }
        class_243 camera = client.field_1773.method_19418().method_71156();
        class_4587.class_4665 pose = matrices.method_23760();
        Matrix4f positionMatrix = pose.method_23761();
        class_4588 buffer = context.consumers().method_73477(class_12249.method_76023());
        int rendered = 0;
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof class_1665 arrow) || arrow.method_24921() != client.field_1724) {
                continue;
            }
            // The counter rises before the trail lookup, so arrows without a trail still take one
            // of the four slots.
            if (rendered++ >= 4) {
                break;
            }
            ArrowTrail trail = ARROW_TRAILS.get(arrow.method_5628());
            if (trail == null || !trail.sonic && !bowTrail) {
                continue;
            }
            // Positions are made relative to the camera before drawing; the tail runs back along
            // the arrow's velocity direction by bowTrailLength × 3 blocks.
            class_243 head = arrow.method_73189().method_1020(camera);
            class_243 direction = arrow.method_18798().method_1029();
            double length = SwordPvpState.value("bowTrailLength") * 3.0F;
            class_243 tail = head.method_1020(direction.method_1021(length));
            // Sonic trails are pale, alpha 185 and 2.2 wide; bow trails use the slash colour,
            // alpha 135 and 1.0 wide.
            int color = trail.sonic ? 0xA9E9FF : SwordPvpState.slashColor();
            int alpha = trail.sonic ? 185 : 135;
            KineticaClient.drawWorldLine(buffer, positionMatrix, pose,
                    (float) tail.field_1352, (float) tail.field_1351, (float) tail.field_1350,
                    (float) head.field_1352, (float) head.field_1351, (float) head.field_1350,
                    color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, alpha, trail.sonic ? 2.2F : 1.0F);
        }
    }

    private static void renderWorldSlashes(WorldRenderContext context, class_310 client) {
        if (!SwordPvpState.isEnabled() || client.field_1724 == null || client.field_1687 == null || client.field_1773 == null) {
            return;
        }
        class_4587 matrices = context.matrices();
        if (matrices == null || context.consumers() == null) {
            return;
        }

        boolean particleMode = CombatState.particleModeEnabled;
        String particleStyle = SwordPvpState.particleSlashStyle();
        class_243 camera = client.field_1773.method_19418().method_71156();
        class_4587.class_4665 pose = matrices.method_23760();
        Matrix4f positionMatrix = pose.method_23761();
        class_4588 buffer = context.consumers().method_73477(class_12249.method_76023());
        // Pulses are drawn before the empty-list and particle-style return, so they still appear
        // when particles replace the ribbon.
        renderWorldPulses(client, camera, buffer, positionMatrix, pose);
        if (WORLD_SLASHES.isEmpty() || particleMode && particleStyle.equals("Replace ribbon")) {
            return;
        }
        // Brightness scales the glow's strength, and above 100% its width.
        float brightness = SwordPvpState.value("slashBrightness");
        float glow = SwordPvpState.value("glowWidth") / 16.0F * Math.max(1.0F, brightness);
        boolean outline = SwordPvpState.enabled("slashOutline");
        for (WorldSlash slash : WORLD_SLASHES) {
            class_1297 target = client.field_1687.method_8469(slash.targetId);
            class_243 center = SwordPvpState.enabled("followTarget") && target instanceof class_1309
                    ? target.method_73189()
                    : slash.center;
            double cameraDistance = center.method_1022(camera);
            // The arc grows with camera distance by 1 + clamp(distance / 48, 0, 1) ×
            // distanceBoost; at 24 blocks with a boost of 0.5 that is 1.25.
            float arc = SwordPvpState.value("arcSize") * class_3532.method_15363(
                    SwordPvpState.slashScale(), 0.55F, 1.80F) * (1.0F
                    + class_3532.method_15363((float) cameraDistance / 48.0F, 0.0F, 1.0F)
                    * SwordPvpState.value("distanceBoost"));
            // draw grows the ribbon over the first 55% of life; baseAlpha stays 1 until 45% of
            // life and falls to 0 at the end.
            float draw = class_3532.method_15363(slash.age / (slash.durationTicks * 0.55F), 0.0F, 1.0F);
            float life = slash.age / (float) slash.durationTicks;
            float baseAlpha = 1.0F - class_3532.method_15363((life - 0.45F) / 0.55F, 0.0F, 1.0F);
            // Each segment is 1/24 of the arc and the last is cut at draw; with draw 0.5 there are
            // 12 segments, the last from 11/24 to 0.5.
            int segments = Math.max(1, class_3532.method_15386(24.0F * draw));
            for (int segment = 0; segment < segments; segment++) {
                float start = segment / 24.0F;
                float end = Math.min((segment + 1) / 24.0F, draw);
                // fadeStart thins the ribbon within 1/8 of either end, down to 0.25; materialize
                // dims segments that have just appeared, so the last segment above gets (0.5 −
                // 0.458) × 8 ≈ 0.33.
                float fadeStart = class_3532.method_15363(Math.min(start, 1.0F - end) * 8.0F, 0.25F, 1.0F);
                float materialize = class_3532.method_15363((draw - start) * 8.0F, 0.12F, 1.0F);
                // minimumAlpha sets a floor under baseAlpha before the fades and opacity are
                // multiplied in, and the product is clamped to 0..255.
                int alpha = class_3532.method_15340((int) (255.0F * (SwordPvpState.value("minimumAlpha")
                        + (1.0F - SwordPvpState.value("minimumAlpha")) * baseAlpha)
                        * fadeStart * materialize * SwordPvpState.value("slashOpacity") * CombatState.settingsVisual), 0, 255);
                class_243 first = worldSlashPoint(slash, center, start, arc).method_1020(camera);
                class_243 second = worldSlashPoint(slash, center, end, arc).method_1020(camera);
                // In particle mode the ribbon is kept only for the two named styles; other styles
                // skip drawing.
                if (particleMode && !particleStyle.equals("Ribbon + particles") && !particleStyle.equals("Particles only on core")) {
                    continue;
                }
                // Core width is coreThickness / 16, clamped to 0.8..5.
                float width = class_3532.method_15363(SwordPvpState.value("coreThickness") / 16.0F, 0.8F, 5.0F);
                // Under the core: the dark outline a little wider than the glow, then the glow in
                // the slash's colour.
                if (outline) {
                    KineticaClient.drawWorldLine(buffer, positionMatrix, pose,
                            (float) first.field_1352, (float) first.field_1351, (float) first.field_1350,
                            (float) second.field_1352, (float) second.field_1351, (float) second.field_1350,
                            0, 0, 0, alpha, (glow + 1.5F) * fadeStart);
                }
                KineticaClient.drawWorldLine(buffer, positionMatrix, pose,
                        (float) first.field_1352, (float) first.field_1351, (float) first.field_1350,
                        (float) second.field_1352, (float) second.field_1351, (float) second.field_1350,
                        slash.color >> 16 & 0xFF, slash.color >> 8 & 0xFF, slash.color & 0xFF,
                        class_3532.method_15340((int) (alpha * brightness), 0, 255), glow * fadeStart);
                KineticaClient.drawWorldLine(buffer, positionMatrix, pose,
                        (float) first.field_1352, (float) first.field_1351, (float) first.field_1350,
                        (float) second.field_1352, (float) second.field_1351, (float) second.field_1350,
                        255, 255, 255, alpha, width * fadeStart);
            }
        }
    }

    /**
     * Each pulse is a 24-segment ring whose radius grows from 0.25 to 1.25 for ground pulses or
     * 0.95 otherwise, fading from alpha 220 to 0 over its life.
     */
    private static void renderWorldPulses(class_310 client, class_243 camera, class_4588 buffer, Matrix4f positionMatrix, class_4587.class_4665 pose) {
        for (WorldPulse pulse : WORLD_PULSES) {
            class_1297 target = pulse.targetId < 0 ? null : client.field_1687.method_8469(pulse.targetId);
            class_243 center = target == null ? pulse.center : target.method_73189();
            float progress = pulse.age / (float) pulse.durationTicks;
            float radius = 0.25F + progress * (pulse.ground ? 1.00F : 0.70F);
            float yOffset = pulse.ground ? 0.08F : 0.90F;
            int alpha = class_3532.method_15340((int) (220.0F * (1.0F - progress) * CombatState.settingsVisual), 0, 220);
            int segments = 24;
            for (int index = 0; index < segments; index++) {
                double angle = Math.PI * 2.0D * index / segments;
                double nextAngle = Math.PI * 2.0D * (index + 1) / segments;
                class_243 first = center.method_1031(Math.cos(angle) * radius, yOffset, Math.sin(angle) * radius).method_1020(camera);
                class_243 second = center.method_1031(Math.cos(nextAngle) * radius, yOffset, Math.sin(nextAngle) * radius).method_1020(camera);
                KineticaClient.drawWorldLine(buffer, positionMatrix, pose,
                        (float) first.field_1352, (float) first.field_1351, (float) first.field_1350,
                        (float) second.field_1352, (float) second.field_1351, (float) second.field_1350,
                        pulse.color >> 16 & 0xFF, pulse.color >> 8 & 0xFF, pulse.color & 0xFF, alpha, 36.0F);
            }
        }
    }

    /**
     * The ribbon sits 0.24 along towardAttacker and 1 up from the centre, and runs along the side
     * direction tilted by the slash angle; with arc 1.0 it spans ±0.8 blocks, lying flat at 0
     * degrees and standing upright at 90.
     */
    private static class_243 worldSlashPoint(WorldSlash slash, class_243 center, float progress, float arcSize) {
        class_243 horizontalRight = new class_243(-slash.towardAttacker.field_1350, 0.0D, slash.towardAttacker.field_1352);
        double angle = Math.toRadians(slash.angle);
        class_243 rotated = horizontalRight.method_1021(Math.cos(angle)).method_1031(0.0D, Math.sin(angle), 0.0D);
        return center.method_1019(slash.towardAttacker.method_1021(0.24D))
                .method_1031(0.0D, 1.0D, 0.0D)
                .method_1019(rotated.method_1021((progress - 0.5D) * arcSize * 1.6D));
    }

    /**
     * Clears the collections and the edge-tracking fields so a new world starts without stale
     * swings, trails, edges or an open crossbow shot.
     */
    private static void resetTransientState() {
        PENDING_MELEE.clear();
        ARROW_TRAILS.clear();
        WORLD_SLASHES.clear();
        WORLD_PULSES.clear();
        SwordPvpState.resetTransient();
        drawStartedAt = 0L;
        wasUsingBow = false;
        wasUsingCrossbow = false;
        wasCrossbowCharged = false;
        trackedCrossbow = class_1799.field_8037;
        pendingCrossbowShot = null;
        fullDrawCuePlayed = false;
        sonicArrowCount = 0;
        nextArrowSonic = false;
    }

    /**
     * Swing data captured at recordAttack; expiresAt is wall-clock milliseconds.
     */
    @Environment(EnvType.CLIENT)
    private record PendingMelee(class_1799 stack, boolean axe, float charge, boolean critical,
                                boolean sprinting, long expiresAt) {
    }

    /**
     * One slash ribbon; center is the target's position at the hit, used when the ribbon is not
     * following the target.
     */
    @Environment(EnvType.CLIENT)
    private static final class WorldSlash {
        private final int targetId;
        private final class_243 center;
        /**
         * Unit-length horizontal vector from the target toward the attacker.
         */
        private final class_243 towardAttacker;
        private final int color;
        private final float angle;
        private final int durationTicks;
        /**
         * Ticks lived, advanced in tickWorldSlashes; the slash is removed once it reaches
         * durationTicks.
         */
        private int age;
        /**
         * How many particles of this slash have been spawned so far, so none repeat.
         */
        private int lastParticleIndex;

        private WorldSlash(int targetId, class_243 center, class_243 towardAttacker, int color, float angle, int durationTicks) {
            this.targetId = targetId;
            this.center = center;
            this.towardAttacker = towardAttacker;
            this.color = color;
            this.angle = angle;
            this.durationTicks = durationTicks;
        }
    }

    /**
     * One ring effect tied to an entity id, with a stored centre for when the id stops resolving.
     */
    @Environment(EnvType.CLIENT)
    private static final class WorldPulse {
        private final int targetId;
        private final class_243 center;
        private final int color;
        /**
         * Ground rings sit at 0.08 and grow wider; others sit at 0.90.
         */
        private final boolean ground;
        private final int durationTicks;
        private int age;

        private WorldPulse(int targetId, class_243 center, int color, boolean ground, int durationTicks) {
            this.targetId = targetId;
            this.center = center;
            this.color = color;
            this.ground = ground;
            this.durationTicks = durationTicks;
        }
    }

    /**
     * Per-arrow state for trails and one-shot sonic sounds.
     */
    @Environment(EnvType.CLIENT)
    private static final class ArrowTrail {
        /**
         * Fixed when the trail is created; decides colour, width and whether flyby and impact cues
         * apply.
         */
        private final boolean sonic;
        private class_243 lastPosition;
        /**
         * Path length summed from tick-to-tick positions, compared against sonicDelay.
         */
        private double distance;
        private boolean flybyPlayed;
        private boolean impactPlayed;

        private ArrowTrail(boolean sonic, class_243 startPosition) {
            this.sonic = sonic;
            lastPosition = startPosition;
        }
    }

    /**
     * A crossbow shot awaiting its arrow; sourceStack is compared by reference with the held
     * crossbow each tick.
     */
    @Environment(EnvType.CLIENT)
    private record PendingCrossbowShot(class_1799 sourceStack, boolean multiShot, boolean piercing,
                                       long expiresAt) {
    }
}
