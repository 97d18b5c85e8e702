package net.minecraft;

/** Stand-in for Minecraft's Particle (not shipped): it ages, moves by its velocity and falls when it collides with the world. */
public class class_703 {
	public final class_2394 effect;
	protected boolean field_3862 = true;
	public double x, y, z, velocityX, velocityY, velocityZ;
	private int age;
	private int maxAge = 20;
	private boolean dead;

	public class_703(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		this.effect = effect;
		method_3063(x, y, z);
		method_34753(velocityX, velocityY, velocityZ);
	}

	public void method_3063(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void method_34753(double velocityX, double velocityY, double velocityZ) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.velocityZ = velocityZ;
	}

	public void method_3077(int maxAge) { this.maxAge = maxAge; }
	public int method_3082() { return maxAge; }
	public boolean method_3086() { return !dead; }

	/** One game tick: physics particles fall, every particle moves by its velocity and ages out. */
	public void method_3070() {
		if (age++ >= maxAge) {
			dead = true;
			return;
		}
		if (field_3862) velocityY -= 0.04;
		method_3063(x + velocityX, y + velocityY, z + velocityZ);
	}
}
