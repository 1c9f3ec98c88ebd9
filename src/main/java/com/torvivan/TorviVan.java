/*
 * Sets up the client side of the mod: it loads saved settings, then registers two key bindings on
 * O and P, a per-tick handler and the client commands. On each tick the handler lets
 * ServerDetector inspect the client, then drains pending presses of both keys. O steps to the next
 * TierProvider and P steps through the current provider's gamemodes. Every change goes through
 * TorviVanConfig, is written to disk at once, is followed by TierCache.invalidateAll and is then
 * reported to the player as a formatted message. The config is loaded first in onInitializeClient,
 * so it is ready before the tick handler reads it.
 */
package com.torvivan;

import com.torvivan.api.ServerDetector;
import com.torvivan.api.TierCache;
import com.torvivan.api.TierProvider;
import com.torvivan.api.TierResult;
import com.torvivan.command.TierCommand;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TorviVan - Minecraft Client-Side Tier Display Mod
 */
public class TorviVan implements ClientModInitializer {
    /**
     * Used as the logger name and as the namespace of the key category identifier.
     */
    public static final String MOD_ID = "torvivan";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Built once when the class loads, from an identifier made of MOD_ID and "torvivan". Both key
     * bindings below are registered under it.
     */
    public static final net.minecraft.class_304.class_11900 CATEGORY = net.minecraft.class_304.class_11900.method_74698(net.minecraft.class_2960.method_60655(MOD_ID, "torvivan"));
    
    // Key bindings
    private static net.minecraft.class_304 cycleProviderKey;
    /**
     * Assigned in onInitializeClient and read by the tick handler, so both stay null until
     * initialization runs.
     */
    private static net.minecraft.class_304 cycleGamemodeKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("TorviVan initializing...");
        
        // Load saved config
        TorviVanConfig.load();
        
        // Register key bindings
        cycleProviderKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
            "key.torvivan.cycle_provider",
            net.minecraft.class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_O,
            CATEGORY
        ));
        
        cycleGamemodeKey = KeyBindingHelper.registerKeyBinding(new net.minecraft.class_304(
            "key.torvivan.cycle_gamemode",
            net.minecraft.class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_P,
            CATEGORY
        ));
        
        // Register tick handler for server detection and key bindings
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // ServerDetector.tick runs only while client.field_1687 is set. The key handling below
            // runs either way.
            if (client.field_1687 != null) {
                ServerDetector.tick(client);
            }
            
            // Handle O key - cycle ranking/provider
            while (cycleProviderKey.method_1436()) {
                TierProvider current = TorviVanConfig.getProvider();
                TierProvider[] providers = TierProvider.values();
                // Wraps around. With 4 providers, ordinal 3 becomes (3 + 1) % 4 = 0.
                int nextIdx = (current.ordinal() + 1) % providers.length;
                TierProvider next = providers[nextIdx];
                // setProvider also swaps in the gamemode remembered for the new provider, so the
                // save that follows writes both values.
                TorviVanConfig.setProvider(next);
                TorviVanConfig.save();
                // Each provider switch is followed by TierCache.invalidateAll, the same as in the
                // gamemode branch below.
                TierCache.invalidateAll();
                
                // The message is skipped when client.field_1724 is null, but the change has
                // already been saved.
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                        net.minecraft.class_2561.method_43470("§6§lTorviVan §7» §fRanking changed to §b§l" + next.getDisplayName() + "§r"),
                        true
                    );
                }
            }
            
            // Handle P key - cycle gamemode (only for providers that support it)
            while (cycleGamemodeKey.method_1436()) {
                TierProvider provider = TorviVanConfig.getProvider();
                java.util.List<String> gamemodes = provider.getGamemodes();
                
                // When the provider's gamemode list is empty, a P press changes nothing, although
                // the loop still consumes it.
                if (!gamemodes.isEmpty()) {
                    String current = TorviVanConfig.getGamemode();
                    // indexOf gives -1 when the stored gamemode is not in this list, so (-1 + 1) %
                    // size picks index 0. Otherwise the index wraps: for example, index 2 of 3
                    // gives (2 + 1) % 3 = 0.
                    int idx = gamemodes.indexOf(current);
                    int nextIdx = (idx + 1) % gamemodes.size();
                    String next = gamemodes.get(nextIdx);
                    TorviVanConfig.setGamemode(next);
                    TorviVanConfig.save();
                    TierCache.invalidateAll();
                    
                    if (client.field_1724 != null) {
                        // The icon is looked up per gamemode and placed before the upper-cased
                        // formatted name.
                        String icon = TierResult.getGamemodeIcon(next);
                        client.field_1724.method_7353(
                            net.minecraft.class_2561.method_43470("§6§lTorviVan §7» §fGamemode: " + icon + " §d§l" + 
                                TierResult.formatGamemodeName(next).toUpperCase() + "§r"),
                            true
                        );
                    }
                }
            }
        });
        
        // Register client commands using Fabric API event (only on client side)
        net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback.EVENT.register(
            (dispatcher, registryAccess) -> TierCommand.register(dispatcher)
        );
        
        // Reports the values as they stand after TorviVanConfig.load, including any defaults it
        // fell back to.
        LOGGER.info("TorviVan initialized! Ranking: {}, Gamemode: {}", 
            TorviVanConfig.getProvider().getDisplayName(), 
            TorviVanConfig.getGamemode());
    }
}
