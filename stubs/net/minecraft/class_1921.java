package net.minecraft;

/** Stand-in for Minecraft's RenderLayer (not shipped). */
public record class_1921(String name) {}
