package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's ClientWorld: the players in view.
 */
public class class_638 {
    public final List<class_742> players = new ArrayList<>();
}
