/*
 * Tests save and load against the real file in Fabric's config directory, and checks that each
 * provider remembers its gamemode. All tests share the static config and that one file, so each
 * test sets what it later checks, and some put values back at the end.
 */
package com.torvivan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvivan.api.TierProvider;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class TorviVanConfigTest {
    /**
     * Each call writes the whole file and then loads it, replacing everything stored before.
     */
    static void load(String json) throws Exception {
        HostRun.web(FabricLoader.getInstance().getConfigDir(), "torvivan.json", json);
        TorviVanConfig.load();
    }

    @Test
    void saveThenLoadRestoresEverySetting() {
        // Choosing pot under PvPTiers before switching lists checks that the gamemodes stored for
        // each provider are saved as well.
        TorviVanConfig.setProvider(TierProvider.PVPTIERS);
        TorviVanConfig.setGamemode("pot");
        TorviVanConfig.setProvider(TierProvider.FLOWPVP);
        TorviVanConfig.setGamemode("AXE");
        TorviVanConfig.setEnabled(false);
        TorviVanConfig.setAutoDetect(false);
        TorviVanConfig.save();

        // Every value set between save and load differs from the saved one, so each assertion
        // below proves that load read the file.
        TorviVanConfig.setProvider(TierProvider.MCTIERS);
        TorviVanConfig.setProvider(TierProvider.PVPTIERS);
        TorviVanConfig.setGamemode("uhc");
        TorviVanConfig.setEnabled(true);
        TorviVanConfig.setAutoDetect(true);
        TorviVanConfig.load();

        assertEquals(TierProvider.FLOWPVP, TorviVanConfig.getProvider());
        assertEquals("AXE", TorviVanConfig.getGamemode());
        assertFalse(TorviVanConfig.isEnabled());
        assertFalse(TorviVanConfig.isAutoDetect());
        TorviVanConfig.setProvider(TierProvider.PVPTIERS);
        assertEquals("pot", TorviVanConfig.getGamemode());
        // Put back on, so later tests start enabled and with auto-detect on.
        TorviVanConfig.setEnabled(true);
        TorviVanConfig.setAutoDetect(true);
    }

    @Test
    void badValuesFallBack() throws Exception {
        TorviVanConfig.setProvider(TierProvider.MCTIERS);
        // an unknown provider keeps the current one, and the rest still loads
        load("{\"provider\":\"NOPE\",\"gamemode\":\"sword\",\"enabled\":false}");
        assertEquals(TierProvider.MCTIERS, TorviVanConfig.getProvider());
        assertEquals("sword", TorviVanConfig.getGamemode());
        assertFalse(TorviVanConfig.isEnabled());

        // a gamemode the provider doesn't list takes the stored one for that provider
        load("{\"provider\":\"PVPTIERS\",\"gamemode\":\"vanilla\",\"enabled\":true,\"providerGamemodes\":{\"PVPTIERS\":\"crystal\"}}");
        assertEquals("crystal", TorviVanConfig.getGamemode());
        // ... and its default when the stored one isn't listed either
        load("{\"provider\":\"SUBTIERS\",\"gamemode\":\"uhc\",\"providerGamemodes\":{\"SUBTIERS\":\"uhc\"}}");
        // uhc is not a SubTiers gamemode, so both the given and the stored value fall through to
        // its default, creeper.
        assertEquals("creeper", TorviVanConfig.getGamemode());

        // an unreadable file changes nothing
        load("not json {");
        assertEquals(TierProvider.SUBTIERS, TorviVanConfig.getProvider());
        assertEquals("creeper", TorviVanConfig.getGamemode());
        assertTrue(TorviVanConfig.isEnabled());
    }

    @Test
    void eachProviderKeepsItsLastGamemode() {
        TorviVanConfig.setProvider(TierProvider.MCTIERS);
        TorviVanConfig.setGamemode("mace");
        TorviVanConfig.setProvider(TierProvider.FLOWPVP);
        // FlowPvP gamemodes keep the case they are given.
        TorviVanConfig.setGamemode("SMP");
        TorviVanConfig.setProvider(TierProvider.MCTIERS);
        assertEquals("mace", TorviVanConfig.getGamemode());
        TorviVanConfig.setProvider(TierProvider.FLOWPVP);
        assertEquals("SMP", TorviVanConfig.getGamemode());
    }
}
