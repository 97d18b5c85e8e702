package net.minecraft;

/** Stand-in for Minecraft's EnderPearlEntity (not shipped). */
public class class_1684 extends class_1676 {}
