package net.minecraft;

/** Stand-in for Minecraft's HitResult (not shipped). */
public abstract class class_239 {}
