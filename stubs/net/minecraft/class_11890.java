package net.minecraft;

/**
 * Stand-in for Minecraft's player-like entity, the type the player renderer takes.
 */
public abstract class class_11890 {
}
