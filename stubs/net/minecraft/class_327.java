package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer; the draw context prints text itself.
 */
public class class_327 {
}
