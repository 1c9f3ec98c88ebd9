/*
 * Runs on each client tick to switch the active tier provider when the player joins a server whose
 * address matches a known network. It remembers the last address so matching runs once per join,
 * and forgets it whenever auto-detect is off or no world or server is present. A switch saves the
 * config, empties TierCache and posts a chat notice.
 */
package com.torvivan.api;

import com.torvivan.TorviVanConfig;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_642;

public class ServerDetector {

    private static String lastServerAddress = null;

    public static void tick(class_310 client) {
        // Resetting here means leaving and rejoining the same server runs detection again.
        if (!TorviVanConfig.isAutoDetect() || client.field_1687 == null || client.field_1724 == null) {
            lastServerAddress = null;
            return;
        }

        class_642 serverInfo = client.method_1558();
        if (serverInfo == null || serverInfo.field_3761 == null) {
            lastServerAddress = null;
            return;
        }

        String addr = serverInfo.field_3761.toLowerCase();

        // Only react when the server address changes
        if (addr.equals(lastServerAddress)) {
            return;
        }
        lastServerAddress = addr;

        TierProvider newProvider = null;

        // Substring match on the lower-cased address, e.g. play.mcpvp.club contains mcpvp and
        // selects MCTIERS; an address matching neither leaves the provider unchanged.
        if (addr.contains("mcpvp.club") || addr.contains("mcpvp")) {
            newProvider = TierProvider.MCTIERS;
        } else if (addr.contains("flowpvp.gg") || addr.contains("flowpvp")) {
            newProvider = TierProvider.FLOWPVP;
        }

        if (newProvider != null && newProvider != TorviVanConfig.getProvider()) {
            TorviVanConfig.setProvider(newProvider);
            TorviVanConfig.save();
            // Invalidate cache so tiers get re-fetched for the new provider
            TierCache.invalidateAll();

            client.field_1724.method_7353(
                    class_2561.method_43470("§6§lTorviVan §7» §fAuto-switched ranking to §b§l" +
                            newProvider.getDisplayName().toUpperCase() + "§r"),
                    false
            );
        }
    }
}
