package com.galrozo.kinetica;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_12249;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

/**
 * A small client-side dragon circling above the local player, drawn with world lines. Its size,
 * circle radius and speed come from the Cosmetics settings; nothing is sent to the server.
 */
@Environment(EnvType.CLIENT)
public final class PlaytesterDragonCosmetic {
	/**
	 * The circle is 4 blocks across per unit of flight distance, 3 blocks above the player's feet.
	 */
	private static final double BASE_RADIUS = 4.0D;
	private static final double HEIGHT = 3.0D;
	private static float angle;
	private static float wingPhase;
	/**
	 * Null while there is no player, so the crystal pet has nothing to spar with.
	 */
	private static class_243 position;

	private PlaytesterDragonCosmetic() {}

	public static void initialize() {
		angle = 0.0F;
		wingPhase = 0.0F;
		position = null;
	}

	public static class_243 position() {
		return position;
	}

	/**
	 * Advances 0.05 rad per tick at flight speed 1, so a lap takes about 6.3 s.
	 */
	public static void tick(class_310 client) {
		if (client.field_1724 == null || client.field_1687 == null) {
			position = null;
			return;
		}
		angle += 0.05F * CombatState.playtesterDragonFlightSpeed;
		wingPhase += 0.45F * CombatState.playtesterDragonFlightSpeed;
		double radius = BASE_RADIUS * CombatState.playtesterDragonOrbitDistance;
		position = client.field_1724.method_73189().method_1031(Math.cos(angle) * radius, HEIGHT, Math.sin(angle) * radius);
	}

	/**
	 * Body along the flight direction, a head, a tail and two flapping wings, all scaled by the
	 * dragon size. Hidden in panic mode.
	 */
	public static void render(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		if (position == null || CombatState.panic || client.field_1773 == null || context.matrices() == null || context.consumers() == null) return;
		class_4587.class_4665 pose = context.matrices().method_23760();
		Matrix4f matrix = pose.method_23761();
		class_4588 vertices = context.consumers().method_73477(class_12249.method_76023());
		class_243 center = position.method_1020(client.field_1773.method_19418().method_71156());
		float size = CombatState.playtesterDragonSize;
		// The flight direction is the circle's tangent; side points out of the circle.
		class_243 forward = new class_243(-Math.sin(angle), 0.0D, Math.cos(angle)).method_1021(size);
		class_243 side = new class_243(Math.cos(angle), 0.0D, Math.sin(angle)).method_1021(size);
		class_243 head = center.method_1019(forward.method_1021(0.7D));
		class_243 tail = center.method_1020(forward.method_1021(0.9D));
		double flap = Math.sin(wingPhase) * 0.45D * size;
		line(vertices, matrix, pose, tail, head, 2.5F);
		line(vertices, matrix, pose, head, head.method_1019(forward.method_1021(0.25D)).method_1031(0.0D, -0.1D * size, 0.0D), 3.0F);
		line(vertices, matrix, pose, tail, tail.method_1020(forward.method_1021(0.4D)).method_1031(0.0D, -0.15D * size, 0.0D), 1.5F);
		for (int wing = -1; wing <= 1; wing += 2) {
			class_243 tip = center.method_1019(side.method_1021(wing * 0.9D)).method_1031(0.0D, flap, 0.0D);
			line(vertices, matrix, pose, center.method_1019(forward.method_1021(0.2D)), tip, 2.0F);
			line(vertices, matrix, pose, tip, center.method_1020(forward.method_1021(0.3D)), 1.5F);
		}
	}

	private static void line(class_4588 vertices, Matrix4f matrix, class_4587.class_4665 pose, class_243 from, class_243 to, float width) {
		KineticaClient.drawWorldLine(vertices, matrix, pose, (float) from.field_1352, (float) from.field_1351, (float) from.field_1350, (float) to.field_1352, (float) to.field_1351, (float) to.field_1350, 92, 38, 140, 230, width);
	}
}
