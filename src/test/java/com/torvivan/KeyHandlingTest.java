/*
 * Drives the key bindings in-process. start initialises the mod once and joins a world. press
 * marks a key as pressed and runs one end-of-tick callback, so the press is handled within that
 * tick.
 */
package com.torvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torvivan.api.TierProvider;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeyHandlingTest {
    static class_310 client;

    @BeforeAll
    static void start() {
        new TorviVan().onInitializeClient();
        client = new class_310();
        client.joinWorld(null);
    }

    static void press(int key) {
        class_304.onKeyPressed(key);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    @Test
    void bothKeysWrapAround() {
        TorviVanConfig.setProvider(TierProvider.SUBTIERS);
        press(GLFW.GLFW_KEY_O);
        assertEquals(TierProvider.MCTIERS, TorviVanConfig.getProvider());

        TorviVanConfig.setGamemode("mace");
        press(GLFW.GLFW_KEY_P);
        // mace is the last MCTiers gamemode, so P wraps around to vanilla.
        assertEquals("vanilla", TorviVanConfig.getGamemode());
    }

    @Test
    void gamemodeNotInListStartsAtFirst() {
        TorviVanConfig.setProvider(TierProvider.PVPTIERS);
        TorviVanConfig.setGamemode("bogus");
        press(GLFW.GLFW_KEY_P);
        assertEquals("uhc", TorviVanConfig.getGamemode());
    }
}
