package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import org.joml.Quaternionf;
import standin.VertexRecorder;

/** Stand-in for Minecraft's GameRenderer (not shipped): view, FOV, post effect and the world render events. */
public class class_757 {
	private final class_310 client;
	private final class_4184 camera = new class_4184();
	private class_2960 field_53898;
	private boolean field_4013;
	/** What the last rendered frame used: its FOV in degrees, its view rotation and the world vertices drawn. */
	public float fov;
	public final Quaternionf viewRotation = new Quaternionf();
	public VertexRecorder worldVertices = new VertexRecorder();

	public class_757(class_310 client) {
		this.client = client;
	}

	public class_4184 method_19418() { return camera; }
	public class_2960 method_62906() { return field_53898; }

	public void method_62905() {
		field_53898 = null;
		field_4013 = false;
	}

	/** Loads the post effect definition; with none on the class path no effect is left active. */
	private void method_62904(class_2960 id) {
		if (ClassLoader.getSystemResource("assets/" + id.method_12836() + "/post_effect/" + id.method_12832() + ".json") == null) {
			method_62905();
			return;
		}
		field_53898 = id;
		field_4013 = true;
	}

	private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
		return 70.0F;
	}

	private void method_3198(class_4587 matrices, float tickDelta) {}

	public void method_3188(class_9779 tickCounter) {
		camera.update(client.field_1724);
		class_4587 view = new class_4587();
		method_3198(view, tickCounter.method_60637(false));
		view.method_23760().method_23761().getNormalizedRotation(viewRotation);
		fov = method_3196(camera, tickCounter.method_60637(false), true);
		VertexRecorder vertices = new VertexRecorder();
		class_4587 matrices = new class_4587();
		WorldRenderEvents.BEFORE_DEBUG_RENDER.invoker().beforeDebugRender(new WorldRenderContext() {
			@Override public class_4587 matrices() { return matrices; }
			@Override public class_4597 consumers() { return vertices; }
		});
		worldVertices = vertices;
	}
}
