package net.minecraft;

/**
 * Stand-in for Minecraft's InputUtil, holding the input type of a key binding.
 */
public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
