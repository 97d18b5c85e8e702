package net.minecraft;

/** Stand-in for Minecraft's ParticleType (not shipped). */
public class class_2396<T extends class_2394> {}
