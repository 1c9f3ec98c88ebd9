package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Minecraft's MinecraftClient: the world and player, the open screen, the tasks
 * queued for its thread, and a frame of the players in view. What the game would show is printed,
 * one line each, marked by where it shows.
 */
public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 currentScreen;
    private class_642 serverEntry;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1007 playerRenderer = new class_1007();
    private final Map<class_742, String> nametags = new HashMap<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Enters a new world as the local player; server is null for a singleplayer world. */
    public void joinWorld(class_642 server) {
        field_1687 = new class_638();
        field_1724 = new class_746(new GameProfile(new UUID(0, 0), "Player"));
        serverEntry = server;
    }

    public void disconnect() {
        field_1687 = null;
        field_1724 = null;
        serverEntry = null;
        nametags.clear();
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen == null) {
            show("screen", "(none)");
            return;
        }
        screen.init(this, 400, 240);
        renderScreen();
    }

    public void renderScreen() {
        class_332 context = new class_332();
        currentScreen.method_25394(context, 0, 0, 1.0f);
        for (String line : context.lines()) {
            show("screen", line);
        }
    }

    /** Runs the queued tasks, then renders the players in view, printing each changed nametag. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (field_1687 == null) {
            return;
        }
        for (class_742 player : field_1687.players) {
            class_10055 state = new class_10055();
            playerRenderer.method_62604(player, state, 1.0f);
            String nametag = state.field_53337.getString();
            if (!nametag.equals(nametags.put(player, nametag))) {
                show("nametag", nametag);
            }
        }
    }

    /** Prints what the game shows, without its formatting codes. */
    public static void show(String where, String text) {
        System.out.println("[" + where + "] " + text.replaceAll("§.", ""));
    }
}
