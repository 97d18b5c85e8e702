package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (not shipped). */
public class class_1657 extends class_1309 {
	public float attackCooldown = 1.0F;

	public float method_7261(float baseTime) { return attackCooldown; }
}
