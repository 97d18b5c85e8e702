package net.minecraft;

/** Stand-in for Minecraft's DustParticleEffect (not shipped): an RGB colour and a size. */
public class class_2390 implements class_2394 {
	private final int color;
	private final float scale;

	public class_2390(int color, float scale) {
		this.color = color;
		this.scale = scale;
	}

	public int color() { return color; }
	public float scale() { return scale; }
	@Override public class_2396<?> method_10295() { return class_2398.field_11212; }
}
