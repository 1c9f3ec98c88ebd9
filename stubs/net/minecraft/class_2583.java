package net.minecraft;

/**
 * Stand-in for Minecraft's Style: a colour and the bold flag, unchanged by each "with".
 */
public record class_2583(class_5251 color, boolean bold) {
    public static final class_2583 EMPTY = new class_2583(null, false);

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold);
    }

    public class_5251 method_10973() {
        return color;
    }

    class_2583 withFormatting(class_124 formatting) {
        return formatting.color == null ? new class_2583(color, true) : method_27703(class_5251.method_27718(formatting));
    }
}
