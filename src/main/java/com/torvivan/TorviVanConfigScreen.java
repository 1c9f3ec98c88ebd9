/*
 * Settings screen with cycling buttons for the ranking provider, gamemode, enabled flag and
 * auto-detect flag, plus a Done button. Each button writes straight into TorviVanConfig, but
 * nothing reaches disk until Done or method_25419 calls save; the parent screen is then shown
 * again. The gamemode choices depend on the provider, so changing the provider removes and
 * rebuilds the gamemode button through rebuildGamemodeButton. That method also forces the stored
 * gamemode into the new list. method_25394 draws a title and a subtitle above the widgets.
 */
package com.torvivan;

import com.torvivan.api.TierCache;
import com.torvivan.api.TierProvider;
import com.torvivan.api.TierResult;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

/**
 * Configuration screen for TorviVan mod.
 */
public class TorviVanConfigScreen extends class_437 {
    /**
     * The screen to return to after saving.
     */
    private final class_437 parent;
    
    // UI elements
    private class_5676<String> gamemodeButton;
    
    public TorviVanConfigScreen(class_437 parent) {
        super(class_2561.method_43470("TorviVan Configuration"));
        this.parent = parent;
    }
    
    /**
     * The widgets sit in one column. centerX is the left edge of a 200-wide column centered on the
     * screen: a width of 400 gives 100, so the buttons span 100 to 300. They sit at heights 60,
     * 90, 120, 150 and field_22790 - 28.
     */
    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2 - 100;
        int buttonWidth = 200;
        int buttonHeight = 20;
        
        // Provider selector button
        class_5676<TierProvider> providerButton = class_5676.<TierProvider>method_32606((provider) -> {
            return class_2561.method_43470(provider.getDisplayName());
        }, TorviVanConfig.getProvider())
            .method_32624(TierProvider.values())
            .method_32617(centerX, 60, buttonWidth, buttonHeight, 
                class_2561.method_43470("Ranking"), 
                (button, value) -> {
                    // setProvider runs first, so rebuildGamemodeButton sees the gamemode restored
                    // for the new provider.
                    TorviVanConfig.setProvider(value);
                    rebuildGamemodeButton(value);
                    TierCache.invalidateAll();
                });
        this.method_37063(providerButton);
        
        // Gamemode selector button
        rebuildGamemodeButton(TorviVanConfig.getProvider());
        
        // Enabled toggle (as button with on/off text)
        class_5676<Boolean> enabledButton = class_5676.<Boolean>method_32614(TorviVanConfig.isEnabled())
            .method_32617(centerX, 120, buttonWidth, buttonHeight,
                class_2561.method_43470("Enabled"),
                (button, value) -> {
                    // Changes only the in-memory value; it is saved with the rest on Done or
                    // close.
                    TorviVanConfig.setEnabled(value);
                });
        this.method_37063(enabledButton);
        
        // Auto-detect toggle
        class_5676<Boolean> autoDetectButton = class_5676.<Boolean>method_32614(TorviVanConfig.isAutoDetect())
            .method_32617(centerX, 150, buttonWidth, buttonHeight,
                class_2561.method_43470("Auto Detect Server"),
                (button, value) -> {
                    TorviVanConfig.setAutoDetect(value);
                });
        this.method_37063(autoDetectButton);
        
        // Done button
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Done"),
            button -> {
                // The save comes before the screen switch, the same as in method_25419.
                TorviVanConfig.save();
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(this.parent);
                }
            })
            .method_46434(centerX, this.field_22790 - 28, buttonWidth, buttonHeight)
            .method_46431());
    }
    
    /**
     * Can be called more than once: the old button is removed before the new one is added, so only
     * one gamemode button is present.
     */
    private void rebuildGamemodeButton(TierProvider provider) {
        // Remove old button if exists
        if (this.gamemodeButton != null) {
            this.method_37066(this.gamemodeButton);
        }
        
        java.util.List<String> gamemodes = provider.getGamemodes();
        String current = TorviVanConfig.getGamemode();
        // If the stored gamemode is not offered, the first entry is chosen and stored. For
        // example, list [a, b] with stored c gives a, and an empty list stores an empty string.
        if (!gamemodes.contains(current)) {
            current = gamemodes.isEmpty() ? "" : gamemodes.get(0);
            TorviVanConfig.setGamemode(current);
        }
        
        this.gamemodeButton = class_5676.<String>method_32606((gm) -> {
            return class_2561.method_43470(TierResult.formatGamemodeName(gm));
        }, current)
            .method_32620(gamemodes)
            .method_32617(this.field_22789 / 2 - 100, 90, 200, 20,
                class_2561.method_43470("Gamemode"),
                (button, value) -> {
                    TorviVanConfig.setGamemode(value);
                });
        this.method_37063(this.gamemodeButton);
    }
    
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        super.method_25394(guiGraphics, mouseX, mouseY, delta);
        // Draws the title at y 20 and the grey subtitle at y 35, both centered on the screen
        // width.
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
        guiGraphics.method_27534(this.field_22793, 
            class_2561.method_43470("Configure which ranking list and gamemode to display")
                .method_27692(class_124.field_1080), 
            this.field_22789 / 2, 35, 0xFFAAAAAA);
    }
    
    @Override
    public void method_25419() {
        // Saves and returns to the parent like Done, so leaving the screen this way also keeps the
        // changes.
        TorviVanConfig.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }
}
