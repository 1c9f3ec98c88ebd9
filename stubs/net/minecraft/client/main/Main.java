package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_642;
import net.minecraft.class_7157;
import net.minecraft.class_742;

/**
 * Stand-in for the Minecraft client's start, with the parts of Fabric API and ModMenu that join
 * mods to it: calls the client entrypoints, registers the client commands, enters a singleplayer
 * world, ticks 20 times a second, and takes the user's actions as lines on standard input.
 */
public class Main {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };

    public static void main(String[] args) throws Exception {
        class_310 client = new class_310();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        List<ModMenuApi> modMenus = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Fires once, before any world, into one dispatcher kept for the whole run; Fabric API
        // fires it on each join, when the server's command tree arrives.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        });
        client.joinWorld(null);
        class_310.show("game", "In a singleplayer world");

        Thread ticker = new Thread(() -> {
            while (true) {
                // End-tick listeners run before the queued actions, so they see an action a tick
                // later; Minecraft runs its queued tasks before ticking, and the event ends each
                // tick.
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                client.tick();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Client thread");
        ticker.setDaemon(true);
        ticker.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String action = line.trim();
            if (action.startsWith("wait ")) {
                Thread.sleep((long) (Double.parseDouble(action.substring(5)) * 1000));
            } else if (!action.isEmpty()) {
                client.execute(() -> act(client, action, dispatcher, modMenus));
            }
        }
        client.execute(() -> System.exit(0));
        ticker.join();
    }

    private static void act(class_310 client, String action, CommandDispatcher<FabricClientCommandSource> dispatcher, List<ModMenuApi> modMenus) {
        String[] words = action.split("\\s+");
        try {
            switch (words[0]) {
                // GLFW's codes of letter and digit keys are their ASCII codes
                case "key" -> class_304.onKeyPressed(Character.toUpperCase(words[1].charAt(0)));
                case "join" -> {
                    client.joinWorld(new class_642(words[1]));
                    class_310.show("game", "Joined " + words[1]);
                }
                case "leave" -> {
                    client.disconnect();
                    class_310.show("game", "Left the world");
                }
                // the name is all but the last word, the UUID
                case "see" -> client.field_1687.players.add(new class_742(new GameProfile(
                    UUID.fromString(words[words.length - 1]), action.substring(4, action.lastIndexOf(' ')).trim())));
                case "modmenu" -> client.method_1507(modMenus.get(0).getModConfigScreenFactory().create(modList()));
                case "click" -> click(client, action.substring(6));
                case "esc" -> client.currentScreen.method_25419();
                default -> {
                    if (!action.startsWith("/")) {
                        throw new IllegalArgumentException("unknown action");
                    }
                    // Each slash line goes to the client dispatcher and a parse error shows in
                    // chat; Fabric API hands an unknown command on to the server instead.
                    dispatcher.execute(action.substring(1), SOURCE);
                }
            }
        } catch (CommandSyntaxException e) {
            class_310.show("chat", e.getMessage());
        } catch (RuntimeException e) {
            class_310.show("game", "Can't do \"" + action + "\": " + e);
        }
    }

    private static void click(class_310 client, String label) {
        class_437 screen = client.currentScreen;
        for (class_339 widget : screen.children()) {
            String message = widget.getMessage().getString();
            if (message.equals(label) || message.startsWith(label + ": ")) {
                widget.onPress();
                if (client.currentScreen == screen) {
                    client.renderScreen();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no button " + label);
    }

    /** ModMenu's list of mods, the parent of a mod's config screen. */
    private static class_437 modList() {
        return new class_437(class_2561.method_43470("Mods")) {
            @Override
            public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
                context.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
            }
        };
    }
}
