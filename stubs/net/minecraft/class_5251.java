package net.minecraft;

/**
 * Stand-in for Minecraft's TextColor: an RGB value.
 */
public record class_5251(int rgb) {
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    /** The colour of a formatting code, or null for one that is no colour (bold). */
    public static class_5251 method_27718(class_124 formatting) {
        return formatting.color == null ? null : new class_5251(formatting.color);
    }
}
