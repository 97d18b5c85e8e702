package net.minecraft;

/** Stand-in for Minecraft's KeyInput (not shipped): a GLFW key code with its scan code and modifiers. */
public record class_11908(int comp_4795, int scancode, int modifiers) {}
