package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Minecraft's CyclingButtonWidget: shows "label: value" and moves to the next value,
 * then tells its callback, on each press.
 */
public class class_5676<T> extends class_339 {
    private final class_2561 label;
    private final Function<T, class_2561> valueToText;
    private final List<T> values;
    private final UpdateCallback<T> callback;
    private T value;

    private class_5676(int y, class_2561 label, Builder<T> builder, UpdateCallback<T> callback) {
        super(y);
        this.label = label;
        this.valueToText = builder.valueToText;
        this.values = builder.values;
        this.value = builder.initial;
        this.callback = callback;
    }

    public static <T> Builder<T> method_32606(Function<T, class_2561> valueToText, T initial) {
        return new Builder<>(valueToText, initial);
    }

    public static Builder<Boolean> method_32614(boolean initial) {
        return class_5676.<Boolean>method_32606(on -> class_2561.method_43470(on ? "ON" : "OFF"), initial)
            .method_32620(List.of(true, false));
    }

    @Override
    public class_2561 getMessage() {
        return label.method_27661().method_10852(class_2561.method_43470(": ")).method_10852(valueToText.apply(value));
    }

    @Override
    public void onPress() {
        // Always steps forward, wrapping to the first value; Minecraft's button steps back when
        // shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        callback.onValueChange(this, value);
    }

    public interface UpdateCallback<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, class_2561> valueToText;
        private final T initial;
        private List<T> values = List.of();

        private Builder(Function<T, class_2561> valueToText, T initial) {
            this.valueToText = valueToText;
            this.initial = initial;
        }

        @SafeVarargs
        public final Builder<T> method_32624(T... values) {
            return method_32620(List.of(values));
        }

        public Builder<T> method_32620(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        /**
         * Keeps only y; x, width and height are ignored, unlike Minecraft's builder, which sets
         * them all.
         */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 label, UpdateCallback<T> callback) {
            return new class_5676<>(y, label, this, callback);
        }
    }
}
