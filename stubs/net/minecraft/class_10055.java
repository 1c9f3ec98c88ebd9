package net.minecraft;

/**
 * Stand-in for Minecraft's player render state: what one frame draws of a player.
 */
public class class_10055 {
    public class_2561 field_53337;
}
