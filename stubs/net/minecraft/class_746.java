package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity, the local player (not shipped). */
public class class_746 extends class_742 {}
