package com.galrozo.kinetica;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1684;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3966;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/**
 * A client-side crystal pet orbiting the local player. It can follow the newest ender pearl the
 * player threw, keep away in combat, spar with the dragon companion and be punched: a punch plays
 * the crit sound, counts a combo and charges it until it explodes into a wave and comes back.
 * Nothing goes to the server.
 */
@Environment(EnvType.CLIENT)
public final class PlaytesterCrystalCosmetic {
	/**
	 * Orbit radius at distance 1 is 1.5 blocks, 1.2 blocks above the followed position. In
	 * combat with fleeing on, the radius is four times larger.
	 */
	private static final double BASE_RADIUS = 1.5D;
	private static final double HEIGHT = 1.2D;
	private static final double REACH = 3.0D;
	/**
	 * Charge at which the pet explodes; each punch adds the explosion sensitivity.
	 */
	private static final float EXPLOSION_CHARGE = 8.0F;
	private static final int RESPAWN_TICKS = 40;
	private static final long COMBO_WINDOW_MS = 2_000L;
	private static final int[] RAINBOW = { 0xFF5555, 0xFFAA00, 0xFFFF55, 0x55FF55, 0x55FFFF, 0x5555FF, 0xFF55FF };
	private static float angle;
	private static int age;
	private static class_243 position;
	private static class_1684 followedPearl;
	private static float charge;
	private static int combo;
	private static long lastPunchAt;
	private static int hiddenTicks;

	private PlaytesterCrystalCosmetic() {}

	public static void initialize() {
		angle = 0.0F;
		age = 0;
		position = null;
		followedPearl = null;
		charge = 0.0F;
		combo = 0;
		lastPunchAt = 0L;
		hiddenTicks = 0;
	}

	public static class_243 position() {
		return position;
	}

	/**
	 * Advances 0.12 rad per tick at orbit speed 1. Sparring darts up to 60% of the way to the
	 * dragon and back, about once every 1.3 s.
	 */
	public static void tick(class_310 client) {
		if (client.field_1724 == null || client.field_1687 == null) {
			position = null;
			followedPearl = null;
			return;
		}
		age++;
		if (hiddenTicks > 0) hiddenTicks--;
		angle += 0.12F * CombatState.playtesterOrbitSpeed;
		boolean combat = CombatState.isCombatActive();
		class_243 center = CombatState.playtesterFollowEnderPearl && followedPearl != null ? followedPearl.method_73189() : client.field_1724.method_73189();
		double radius = BASE_RADIUS * CombatState.playtesterOrbitDistance * (combat && CombatState.playtesterCrystalFleeInCombat ? 4.0D : 1.0D);
		class_243 orbit = center.method_1031(Math.cos(angle) * radius, HEIGHT, Math.sin(angle) * radius);
		class_243 dragon = PlaytesterDragonCosmetic.position();
		boolean sparring = combat ? CombatState.playtesterCombatCrystalFighting : CombatState.playtesterIdleCrystalFighting;
		if (sparring && dragon != null) {
			double dart = Math.max(0.0D, Math.sin(age * 0.25D)) * 0.6D;
			orbit = orbit.method_1019(dragon.method_1020(orbit).method_1021(dart));
		}
		position = orbit;
	}

	public static void onEntityLoad(class_1297 entity, class_638 world) {
		if (entity instanceof class_1684 pearl && pearl.method_24921() == class_310.method_1551().field_1724) followedPearl = pearl;
	}

	public static void onEntityUnload(class_1297 entity, class_638 world) {
		if (entity == followedPearl) followedPearl = null;
	}

	/**
	 * A click whose look ray passes within the pet's radius inside reach is a punch and is
	 * consumed, so no real attack follows. Other clicks go ahead.
	 */
	public static boolean onClientPreAttack(class_310 client, class_1657 player, int clickCount) {
		if (position == null || hiddenTicks > 0 || CombatState.panic || player != client.field_1724) return false;
		class_243 eye = player.method_73189().method_1031(0.0D, player.method_17682() * 0.9D, 0.0D);
		class_243 toPet = position.method_1020(eye);
		double along = toPet.method_1026(player.method_5720());
		double hitRadius = 0.5D * CombatState.playtesterCrystalSize;
		if (along < 0.0D || along > REACH || toPet.method_1027() - along * along > hitRadius * hitRadius) return false;
		// A click goes to the nearer of the pet and the entity under the crosshair.
		if (client.field_1765 instanceof class_3966 hit && hit.method_17784().method_1025(eye) < toPet.method_1027()) return false;
		long now = System.currentTimeMillis();
		combo = now - lastPunchAt <= COMBO_WINDOW_MS ? combo + 1 : 1;
		lastPunchAt = now;
		if (CombatState.playtesterCrystalCritSound && CombatState.settingsAudio > 0.0F) {
			client.field_1687.method_8486(position.field_1352, position.field_1351, position.field_1350, class_3417.field_15016, class_3419.field_15248, 0.8F * CombatState.settingsAudio, 1.0F, false);
		}
		if (CombatState.playtesterComboCounterEnabled) {
			int color = CombatState.playtesterComboRainbow ? RAINBOW[combo % RAINBOW.length] : Integer.parseInt(CombatState.playtesterComboHexColor.replace("#", ""), 16);
			client.field_1705.method_1758(class_2561.method_43470("Combo " + combo).method_54663(color), false);
		}
		// A sensitivity of 0 never charges the pet, so it never explodes.
		charge += CombatState.playtesterExplosionSensitivity;
		if (CombatState.playtesterExplosionSensitivity > 0.0F && charge >= EXPLOSION_CHARGE) {
			KineticaClient.crystalPetExplosion(position, CombatState.isCombatActive());
			charge = 0.0F;
			hiddenTicks = RESPAWN_TICKS;
		}
		return true;
	}

	/**
	 * An octahedron around the pet, 0.5 blocks tall per unit of size, turning with its orbit.
	 * Glow adds a wider, fainter outline. Hidden in panic mode and while it respawns.
	 */
	public static void render(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		if (position == null || hiddenTicks > 0 || CombatState.panic || client.field_1773 == null || context.matrices() == null || context.consumers() == null) return;
		class_4587.class_4665 pose = context.matrices().method_23760();
		Matrix4f matrix = pose.method_23761();
		class_4588 vertices = context.consumers().method_73477(class_12249.method_76023());
		class_243 center = position.method_1020(client.field_1773.method_19418().method_71156());
		float size = 0.5F * CombatState.playtesterCrystalSize;
		drawOctahedron(vertices, matrix, pose, center, size, 255, 120, 220, 230, 2.0F);
		if (CombatState.playtesterCrystalGlow) drawOctahedron(vertices, matrix, pose, center, size * 1.35F, 255, 190, 245, 90, 5.0F);
	}

	private static void drawOctahedron(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, class_243 center, float size, int red, int green, int blue, int alpha, float width) {
		class_243 top = center.method_1031(0.0D, size, 0.0D), bottom = center.method_1031(0.0D, -size, 0.0D);
		class_243[] ring = new class_243[4];
		for (int i = 0; i < 4; i++) {
			double corner = angle * 2.0D + Math.PI / 2.0D * i;
			ring[i] = center.method_1031(Math.cos(corner) * size * 0.6D, 0.0D, Math.sin(corner) * size * 0.6D);
		}
		for (int i = 0; i < 4; i++) {
			class_243 next = ring[(i + 1) % 4];
			for (class_243[] edge : new class_243[][] { { ring[i], next }, { ring[i], top }, { ring[i], bottom } }) {
				KineticaClient.drawWorldLine(vertices, matrix, pose, (float) edge[0].field_1352, (float) edge[0].field_1351, (float) edge[0].field_1350, (float) edge[1].field_1352, (float) edge[1].field_1351, (float) edge[1].field_1350, red, green, blue, alpha, width);
			}
		}
	}
}
