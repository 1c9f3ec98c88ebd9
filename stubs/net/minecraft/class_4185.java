package net.minecraft;

/**
 * Stand-in for Minecraft's ButtonWidget: a labelled button that runs its action when pressed.
 */
public class class_4185 extends class_339 {
    private final class_2561 message;
    private final PressAction onPress;

    private class_4185(int y, class_2561 message, PressAction onPress) {
        super(y);
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public class_2561 getMessage() {
        return message;
    }

    @Override
    public void onPress() {
        onPress.onPress(this);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int y;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Keeps only y; x, width and height are ignored, unlike Minecraft's builder, which sets
         * them all.
         */
        public Builder method_46434(int x, int y, int width, int height) {
            this.y = y;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(y, message, onPress);
        }
    }
}
