/*
 * Tests that tier lookups fetch in the background: they return null until the answer arrives, and
 * five misses start only one request.
 */
package com.torvivan.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class TierCacheTest {
    @Test
    void fetchesOnceThenAnswersIgnoringCaseUntilInvalidated() throws Exception {
        Web.put("mctiers.com/api/v2/profile/c3", "{\"rankings\":{\"SWORD\":{\"tier\":3}}}");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The web server prints one GET line for each request, so capturing System.out lets the
        // test count the requests.
        System.setOut(new PrintStream(printed, true));
        try {
            for (int i = 0; i < 5; i++) {
                assertNull(TierCache.getCachedTier(TierProvider.MCTIERS, "c3", "Cy", "sword"));
            }
            while (TierCache.getCachedTiers(TierProvider.MCTIERS, "c3") == null) {
                Thread.sleep(10);
            }
        } finally {
            System.setOut(out);
        }
        assertEquals(1, printed.toString().split("GET /mctiers.com/api/v2/profile/c3 ").length - 1);
        // The served key SWORD answers a lookup for sword, so gamemode keys match regardless of
        // case.
        assertEquals(3, TierCache.getCachedTier(TierProvider.MCTIERS, "c3", "Cy", "sword").getTier());
        assertNull(TierCache.getCachedTier(TierProvider.MCTIERS, "c3", "Cy", "axe"));

        TierCache.invalidateAll();
        assertNull(TierCache.getCachedTiers(TierProvider.MCTIERS, "c3"));
    }
}
