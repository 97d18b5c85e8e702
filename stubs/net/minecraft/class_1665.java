package net.minecraft;

/** Stand-in for Minecraft's PersistentProjectileEntity, an arrow (not shipped). */
public class class_1665 extends class_1676 {}
