package net.minecraft;

/**
 * Stand-in for Minecraft's Text: a string with a style and appended siblings.
 */
public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    class_2583 method_10866();

    class_5250 method_27661();

    /** The text's own string followed by its siblings'. */
    String getString();
}
