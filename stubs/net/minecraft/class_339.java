package net.minecraft;

/**
 * Stand-in for Minecraft's clickable widget: a message at a height on the screen, pressed by a
 * click.
 */
public abstract class class_339 {
    final int y;

    protected class_339(int y) {
        this.y = y;
    }

    public abstract class_2561 getMessage();

    public abstract void onPress();
}
