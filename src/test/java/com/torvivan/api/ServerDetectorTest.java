/*
 * Tests that the detector switches the ranking once for each newly joined known address. join
 * connects the client to an address and runs one detector tick.
 */
package com.torvivan.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torvivan.TorviVanConfig;

import net.minecraft.class_310;
import net.minecraft.class_642;
import org.junit.jupiter.api.Test;

class ServerDetectorTest {
    final class_310 client = new class_310();

    TierProvider join(String address) {
        client.joinWorld(new class_642(address));
        ServerDetector.tick(client);
        return TorviVanConfig.getProvider();
    }

    @Test
    void switchesOncePerKnownAddress() {
        TorviVanConfig.setAutoDetect(true);
        TorviVanConfig.setProvider(TierProvider.PVPTIERS);
        assertEquals(TierProvider.MCTIERS, join("eu.mcpvp.club"));
        assertEquals(TierProvider.FLOWPVP, join("play.flowpvp.gg"));
        // a manual choice on the same address stays
        TorviVanConfig.setProvider(TierProvider.SUBTIERS);
        ServerDetector.tick(client);
        assertEquals(TierProvider.SUBTIERS, TorviVanConfig.getProvider());
        // An address with no list mapped to it leaves the ranking as it is.
        assertEquals(TierProvider.SUBTIERS, join("hypixel.net"));
    }

    @Test
    void nothingWhileAutoDetectIsOff() {
        TorviVanConfig.setAutoDetect(false);
        TorviVanConfig.setProvider(TierProvider.PVPTIERS);
        assertEquals(TierProvider.PVPTIERS, join("mcpvp.club"));
        // Turned back on for the later tests that share the static config.
        TorviVanConfig.setAutoDetect(true);
    }
}
