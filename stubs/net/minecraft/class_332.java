package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Minecraft's DrawContext: keeps the texts drawn, to be read from top to bottom. Colours
 * are ARGB, so a text with zero alpha is not drawn.
 */
public class class_332 {
    private final List<Map.Entry<Integer, String>> drawn = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        if (color >>> 24 != 0) {
            drawn.add(Map.entry(y, text.getString()));
        }
    }

    public List<String> lines() {
        return drawn.stream().sorted(Map.Entry.comparingByKey()).map(Map.Entry::getValue).toList();
    }
}
