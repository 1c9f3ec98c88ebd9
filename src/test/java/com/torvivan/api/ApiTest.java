/*
 * Checks the four tier fetchers and the Mojang lookup against files that Web serves. Each fetcher
 * completes with a map keyed by gamemode, and the map is empty when the answer is missing or
 * malformed, with no failure.
 */
package com.torvivan.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ApiTest {
    @Test
    void okAnswersAreParsed() throws Exception {
        // MCTiers' nethop and PvPTiers' neth_op are both read back under neth_pot.
        Web.put("mctiers.com/api/v2/profile/a1", "{\"rankings\":{\"nethop\":{\"tier\":3,\"pos\":1,\"peak_tier\":2,\"peak_pos\":0,\"retired\":true}}}",
            "pvptiers.com/api/profile/a1", "{\"rankings\":{\"neth_op\":{\"tier\":1},\"sword\":{\"tier\":2,\"pos\":1}}}",
            "subtiers.net/api/profile/a1", "{\"rankings\":{\"dia_smp\":{\"tier\":4}}}",
            "flowpvp.gg/api/ranked/Ann", "{\"perLadder\":{\"SWORD\":{\"currentRank\":\"GOLD_III\",\"totalRating\":900,\"wins\":5,\"losses\":7}}}");

        TierResult mc = McTiersApi.fetch("a1").join().get("neth_pot");
        assertEquals(List.of(3, 1, 2, 0, true, TierProvider.MCTIERS),
            List.of(mc.getTier(), mc.getPos(), mc.getPeakTier(), mc.getPeakPos(), mc.isRetired(), mc.getProvider()));
        Map<String, TierResult> pvp = PvpTiersApi.fetch("a1").join();
        assertEquals(1, pvp.get("neth_pot").getTier());
        assertEquals(2, pvp.get("sword").getTier());
        assertEquals(4, SubTiersApi.fetch("a1").join().get("dia_smp").getTier());
        // FlowPvP is looked up by player name, not UUID, and its map keeps the ladder names as
        // served.
        TierResult flow = FlowPvpApi.fetch("Ann").join().get("SWORD");
        assertEquals(List.of("GOLD_III", 900, 5, 7), List.of(flow.getRank(), flow.getRating(), flow.getWins(), flow.getLosses()));
    }

    @Test
    void missingAndBrokenAnswersGiveNothing() throws Exception {
        // Cut-off JSON, an array, a ranking given as a string and an HTML page each stand for a
        // broken answer; the id missing has no file at all.
        Web.put("mctiers.com/api/v2/profile/b2", "{\"rankings\":", "pvptiers.com/api/profile/b2", "[]",
            "subtiers.net/api/profile/b2", "{\"rankings\":{\"bow\":\"x\"}}", "flowpvp.gg/api/ranked/Broken", "<html>");
        for (String uuid : List.of("missing", "b2")) {
            assertTrue(McTiersApi.fetch(uuid).join().isEmpty());
            assertTrue(PvpTiersApi.fetch(uuid).join().isEmpty());
            assertTrue(SubTiersApi.fetch(uuid).join().isEmpty());
        }
        assertTrue(FlowPvpApi.fetch("Nobody").join().isEmpty());
        assertTrue(FlowPvpApi.fetch("Broken").join().isEmpty());
    }

    @Test
    void mojangAnswersKnownNamesAndCachesThem() throws Exception {
        // A stored name answers in any case without a request. Nobody has no file, so that lookup
        // completes with null.
        MojangApi.cacheUuid("Zed", "zzz");
        assertEquals("zzz", MojangApi.getUuid("ZED").join());
        assertNull(MojangApi.getUuid("Nobody").join());

        Web.put("api.mojang.com/users/profiles/minecraft/Yan", "{\"id\":\"yyy\",\"name\":\"Yan\"}");
        assertEquals("yyy", MojangApi.getUuid("Yan").join());
        // With the file deleted, the second, lower-case lookup can only be answered from the
        // cache.
        java.nio.file.Files.delete(Web.ROOT.resolve("api.mojang.com/users/profiles/minecraft/Yan"));
        assertEquals("yyy", MojangApi.getUuid("yan").join());
    }
}
