package net.minecraft;

/** Stand-in for Minecraft's Enchantment (not shipped). */
public final class class_1887 {}
