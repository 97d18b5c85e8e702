package standin;

import java.io.File;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.class_1309;
import net.minecraft.class_1511;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3966;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * The start (not shipped): does the game's part and no more. It makes the client with a run
 * directory (the loader starts the mod), a world with the local player, a crystal and a target,
 * finishes the first-run setup, lets the crystal blow up beside the player, lands a hit, and
 * writes the HUD of the next frame to run/kinetica-hud.png.
 */
public final class Start {
	private Start() {}

	public static void main(String[] arguments) throws Exception {
		File runDirectory = new File(arguments.length > 0 ? arguments[0] : "run");
		class_310 client = new class_310(runDirectory);
		class_638 world = new class_638();
		class_746 player = new class_746();
		client.field_1687 = world;
		client.field_1724 = player;
		world.addEntity(player);
		class_1511 crystal = new class_1511();
		crystal.position = new class_243(3.0, 0.0, 5.0);
		world.addEntity(crystal);
		class_1309 target = new class_1309();
		target.position = new class_243(0.0, 0.0, 2.5);
		world.addEntity(target);
		for (int tick = 0; tick < 5; tick++) client.method_1574();
		System.out.println("[game] screen after the first ticks: " + (client.field_1755 == null ? "none" : client.field_1755.method_25440().method_10851()));
		if (client.field_1755 != null) client.pressKey(256);
		client.field_1765 = new class_3966(target);
		client.method_1536();
		target.health -= 6.0F;
		world.removeEntity(crystal);
		client.networkHandler.method_11124(new class_2664(crystal.position, 6.0F, Optional.empty()));
		client.method_1574();
		class_332 frame = client.render(0.5F);
		File image = new File(runDirectory, "kinetica-hud.png");
		ImageIO.write(frame.image, "png", image);
		System.out.println("[game] FOV " + client.field_1773.fov + " degrees (the game alone gives 70), " + client.field_1773.worldVertices.vertices.size() + " world vertices, " + client.method_1483().soundSystem.played.size() + " sounds");
		System.out.println("[game] wrote " + image.getAbsolutePath());
	}
}
