package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionfc;

/** Stand-in for Minecraft's MatrixStack (not shipped): one entry, enough for the calls made. */
public class class_4587 {
	private final class_4665 entry = new class_4665();

	public class_4665 method_23760() { return entry; }

	public void method_22907(Quaternionfc rotation) {
		entry.position.rotate(rotation);
	}

	/** Stand-in for MatrixStack.Entry. */
	public static final class class_4665 {
		private final Matrix4f position = new Matrix4f();

		public Matrix4f method_23761() { return position; }
	}
}
