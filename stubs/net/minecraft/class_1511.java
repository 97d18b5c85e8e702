package net.minecraft;

/** Stand-in for Minecraft's EndCrystalEntity (not shipped). */
public class class_1511 extends class_1297 {}
