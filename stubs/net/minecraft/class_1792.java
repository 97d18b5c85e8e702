package net.minecraft;

/** Stand-in for Minecraft's Item (not shipped). */
public class class_1792 {}
