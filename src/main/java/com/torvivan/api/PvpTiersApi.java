/*
 * Fetches a player's tier rankings from the PvPTiers profile API by UUID and builds a map from
 * gamemode to a TierResult built with TierResult.ofTier, tagged with the PVPTIERS provider.
 * Entries are read from the rankings object, with net-hop aliases renamed to neth_pot so they line
 * up with the gamemode list in TierProvider. Every failure after sending is logged and reported as
 * a map, possibly empty, so the future itself does not complete exceptionally.
 */
package com.torvivan.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivan.TorviVan;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class PvpTiersApi {

    /**
     * Read once at class load from a system property; the uuid is appended straight after the
     * trailing slash.
     */
    private static final String API_URL = System.getProperty("torvivan.url.pvptiers.com", "https://pvptiers.com") + "/api/profile/";
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public static CompletableFuture<Map<String, TierResult>> fetch(String uuid) {
        // No encoding is applied, so characters not valid in a URI make URI.create throw before
        // the future exists.
        String url = API_URL + uuid;

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .GET()
                .timeout(Duration.ofSeconds(10))
                .build();

        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    Map<String, TierResult> results = new HashMap<>();
                    if (response.statusCode() == 200) {
                        try {
                            JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                            // A response without a rankings object produces an empty map.
                            if (json.has("rankings") && json.get("rankings").isJsonObject()) {
                                JsonObject rankings = json.getAsJsonObject("rankings");
                                for (Map.Entry<String, JsonElement> entry : rankings.entrySet()) {
                                    String gamemode = entry.getKey();

                                    // Case-insensitive, so Nethop and NETH_OP also map to
                                    // neth_pot; when both aliases appear, the one iterated later
                                    // overwrites the earlier.
                                    if (gamemode.equalsIgnoreCase("nethop") || gamemode.equalsIgnoreCase("neth_op")) {
                                        gamemode = "neth_pot";
                                    }

                                    // A ranking that is not a JSON object throws here, and the
                                    // catch keeps only the entries put before it.
                                    JsonObject gm = entry.getValue().getAsJsonObject();
                                    // Missing fields default to 0, and retired is false unless
                                    // present and true, e.g. an entry with only pos 5 gives tier
                                    // 0, pos 5, peaks 0, not retired.
                                    int tier = gm.has("tier") ? gm.get("tier").getAsInt() : 0;
                                    int pos = gm.has("pos") ? gm.get("pos").getAsInt() : 0;
                                    int peakTier = gm.has("peak_tier") ? gm.get("peak_tier").getAsInt() : 0;
                                    int peakPos = gm.has("peak_pos") ? gm.get("peak_pos").getAsInt() : 0;
                                    boolean retired = gm.has("retired") && gm.get("retired").getAsBoolean();
                                    results.put(gamemode, TierResult.ofTier(gamemode, TierProvider.PVPTIERS, tier, pos, peakTier, peakPos, retired));
                                }
                            }
                        } catch (Exception e) {
                            TorviVan.LOGGER.warn("Failed to parse PvPTiers response for {}", uuid, e);
                        }
                    } else {
                        // Non-200 statuses are logged at debug level only and return the empty
                        // map.
                        TorviVan.LOGGER.debug("PvPTiers returned {} for {}", response.statusCode(), uuid);
                    }
                    return results;
                })
                .exceptionally(e -> {
                    // Network errors and timeouts are turned into an empty map, so callers see the
                    // same result as for a player with no rankings.
                    TorviVan.LOGGER.warn("PvPTiers API error for {}", uuid, e);
                    return new HashMap<>();
                });
    }
}
