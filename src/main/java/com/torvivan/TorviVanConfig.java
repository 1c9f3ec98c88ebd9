/*
 * Holds the mod's settings in static fields and persists them as JSON in torvivan.json under the
 * Fabric config directory. Besides the active provider and gamemode, it remembers the last
 * gamemode chosen for each TierProvider, so switching providers restores that choice. load keeps
 * the defaults for anything missing or invalid, and save writes the full state back. The setters
 * change only memory, so a caller must call save for a change to survive a restart.
 */
package com.torvivan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivan.api.TierProvider;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Configuration storage for TorviVan.
 */
public class TorviVanConfig {
    /**
     * Resolved once when the class loads; load and save both use this single path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("torvivan.json");
    private static final Gson GSON = new Gson();
    
    // Configuration values
    private static TierProvider provider = TierProvider.MCTIERS;
    /**
     * These defaults stay when the file is absent or a value can't be read. The gamemode is only
     * checked against the provider's list later, during load.
     */
    private static String gamemode = "uhc";
    private static boolean enabled = true;
    private static boolean autoDetect = true;
    
    // Last gamemode per provider
    private static final java.util.Map<TierProvider, String> providerGamemodes = new java.util.HashMap<>();
    
    static {
        // Initialize defaults
        for (TierProvider p : TierProvider.values()) {
            // Seeds every provider with its default gamemode, so the map has a value for each
            // TierProvider before load overlays the saved ones.
            providerGamemodes.put(p, p.getDefaultGamemode());
        }
    }
    
    // Getters
    public static TierProvider getProvider() { return provider; }
    public static String getGamemode() { return gamemode; }
    public static boolean isEnabled() { return enabled; }
    public static boolean isAutoDetect() { return autoDetect; }
    
    // Setters
    public static void setProvider(TierProvider newProvider) { 
        // Save current gamemode before switching
        providerGamemodes.put(provider, gamemode);
        // The outgoing gamemode has already been stored under the old provider. For example,
        // leaving provider A on "x" records A→"x", and switching back to A later restores "x".
        provider = newProvider;
        // Restore last used gamemode for this provider
        gamemode = providerGamemodes.get(newProvider);
        // Falls back to the provider's default when nothing was remembered, or when the remembered
        // gamemode is not in the provider's current list.
        if (gamemode == null || !newProvider.getGamemodes().contains(gamemode)) {
            gamemode = newProvider.getDefaultGamemode();
        }
    }
    
    /**
     * Stores the value without checking it against the provider's list, and records it as the
     * gamemode remembered for the current provider.
     */
    public static void setGamemode(String newGamemode) { 
        gamemode = newGamemode;
        providerGamemodes.put(provider, newGamemode);
    }
    
    public static void setEnabled(boolean newEnabled) { enabled = newEnabled; }
    public static void setAutoDetect(boolean newAutoDetect) { autoDetect = newAutoDetect; }
    
    /**
     * Loads configuration from file.
     */
    public static void load() {
        // A missing file leaves every default in place. Any exception not handled inside, such as
        // malformed JSON or a non-boolean flag, reaches the catch below, and values assigned
        // before it stay applied.
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                
                // Load saved provider-gamemode mappings
                if (obj.has("providerGamemodes")) {
                    // Read before provider and gamemode, so the validation further down can fall
                    // back to a remembered gamemode.
                    JsonObject pgmObj = obj.getAsJsonObject("providerGamemodes");
                    for (java.util.Map.Entry<String, com.google.gson.JsonElement> entry : pgmObj.entrySet()) {
                        // Per-entry guard: an unknown provider name or a non-string value skips
                        // only that entry. A gamemode outside the provider's list is dropped as
                        // well.
                        try {
                            TierProvider p = TierProvider.valueOf(entry.getKey());
                            String gm = entry.getValue().getAsString();
                            if (p.getGamemodes().contains(gm)) {
                                providerGamemodes.put(p, gm);
                            }
                        } catch (Exception ignored) {}
                    }
                }
                
                if (obj.has("provider")) {
                    try {
                        // An unknown provider name keeps the current provider, which is MCTIERS
                        // unless it was changed earlier.
                        provider = TierProvider.valueOf(obj.get("provider").getAsString());
                    } catch (IllegalArgumentException e) {
                        TorviVan.LOGGER.warn("Invalid provider in config, using default");
                    }
                }
                
                if (obj.has("gamemode")) {
                    // Taken as is here and checked only after all fields are read.
                    gamemode = obj.get("gamemode").getAsString();
                }
                
                if (obj.has("enabled")) {
                    enabled = obj.get("enabled").getAsBoolean();
                }
                
                if (obj.has("autoDetect")) {
                    autoDetect = obj.get("autoDetect").getAsBoolean();
                }
                
                // Validate gamemode for current provider
                if (!provider.getGamemodes().contains(gamemode)) {
                    // The fallbacks go in this order: the saved gamemode, then the provider's
                    // remembered one, then its default.
                    gamemode = providerGamemodes.get(provider);
                    if (gamemode == null || !provider.getGamemodes().contains(gamemode)) {
                        gamemode = provider.getDefaultGamemode();
                    }
                }
                
                // Sync current gamemode to provider map
                providerGamemodes.put(provider, gamemode);
                
                TorviVan.LOGGER.info("Loaded config: provider={}, gamemode={}, enabled={}, autoDetect={}", 
                    provider, gamemode, enabled, autoDetect);
            }
        } catch (Exception e) {
            TorviVan.LOGGER.warn("Failed to load config, using defaults", e);
        }
    }
    
    /**
     * Saves configuration to file.
     */
    public static void save() {
        // Covers both directory creation and the write. A failure is only logged, and the
        // in-memory state is unchanged.
        try {
            // Update current gamemode in provider map
            providerGamemodes.put(provider, gamemode);
            
            JsonObject obj = new JsonObject();
            // Providers are stored by enum name, which matches TierProvider.valueOf in load.
            obj.addProperty("provider", provider.name());
            obj.addProperty("gamemode", gamemode);
            obj.addProperty("enabled", enabled);
            obj.addProperty("autoDetect", autoDetect);
            
            // Save provider-gamemode mappings
            JsonObject pgmObj = new JsonObject();
            // HashMap iteration order is unspecified, so the key order in the file may differ
            // between saves.
            for (java.util.Map.Entry<TierProvider, String> entry : providerGamemodes.entrySet()) {
                pgmObj.addProperty(entry.getKey().name(), entry.getValue());
            }
            obj.add("providerGamemodes", pgmObj);
            
            // Creates the config directory if it is absent. writeString then replaces any existing
            // file.
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(obj));
            
            TorviVan.LOGGER.info("Saved config: provider={}, gamemode={}, enabled={}, autoDetect={}", 
                provider, gamemode, enabled, autoDetect);
        } catch (Exception e) {
            TorviVan.LOGGER.warn("Failed to save config", e);
        }
    }
}
