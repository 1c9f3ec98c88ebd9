/*
 * Fetches a player's tier rankings from the MCTiers profile API by UUID and converts each entry of
 * the rankings object into a TierResult built with TierResult.ofTier, keyed by gamemode. Gamemode
 * keys are normalised so both net-hop aliases land under neth_pot, the name TierProvider lists for
 * this service. HTTP errors, bad JSON and network failures are logged and turned into a map,
 * possibly empty, so the returned future completes normally once the request is sent.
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

public class McTiersApi {

    /**
     * The host comes from a system property read once at class load; the uuid is appended after
     * the trailing slash.
     */
    private static final String API_URL = System.getProperty("torvivan.url.mctiers.com", "https://mctiers.com") + "/api/v2/profile/";
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public static CompletableFuture<Map<String, TierResult>> fetch(String uuid) {
        // The uuid is inserted without encoding; a value with characters not valid in a URI makes
        // URI.create throw synchronously.
        String url = API_URL + uuid;

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .header("User-Agent",
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .GET()
                .timeout(Duration.ofSeconds(10))
                .build();

        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    Map<String, TierResult> results = new HashMap<>();
                    if (response.statusCode() == 200) {
                        try {
                            JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                            // No rankings object means no tiers from this service, and the map
                            // stays empty.
                            if (json.has("rankings") && json.get("rankings").isJsonObject()) {
                                JsonObject rankings = json.getAsJsonObject("rankings");
                                for (Map.Entry<String, JsonElement> entry : rankings.entrySet()) {
                                    String gamemode = entry.getKey();
                                    // API uses nethop, config uses neth_pot
                                    if (gamemode.equalsIgnoreCase("nethop") || gamemode.equalsIgnoreCase("neth_op")) {
                                        gamemode = "neth_pot";
                                    }

                                    // A non-object value throws here; the catch keeps the
                                    // gamemodes already added and skips the remainder.
                                    JsonObject gm = entry.getValue().getAsJsonObject();

                                    // Absent numeric fields default to 0 and retired defaults to
                                    // false, so an entry holding only tier 2 yields tier 2, pos 0,
                                    // peak tier 0, peak pos 0, not retired.
                                    int tier = gm.has("tier") ? gm.get("tier").getAsInt() : 0;
                                    int pos = gm.has("pos") ? gm.get("pos").getAsInt() : 0;
                                    int peakTier = gm.has("peak_tier") ? gm.get("peak_tier").getAsInt() : 0;
                                    int peakPos = gm.has("peak_pos") ? gm.get("peak_pos").getAsInt() : 0;
                                    boolean retired = gm.has("retired") && gm.get("retired").getAsBoolean();

                                    results.put(gamemode, TierResult.ofTier(gamemode, TierProvider.MCTIERS, tier, pos, peakTier, peakPos, retired));
                                }
                            }
                        } catch (Exception e) {
                            TorviVan.LOGGER.warn("Failed to parse MCTiers response for {}", uuid, e);
                        }
                    } else {
                        // Any non-200 status, e.g. a 404 for an unknown UUID, logs at debug level
                        // and returns the empty map.
                        TorviVan.LOGGER.debug("MCTiers returned {} for {}", response.statusCode(), uuid);
                    }
                    return results;
                })
                .exceptionally(e -> {
                    // Timeouts and connection errors also become an empty map, indistinguishable
                    // from a player with no rankings.
                    TorviVan.LOGGER.warn("MCTiers API error for {}", uuid, e);
                    return new HashMap<>();
                });
    }
}
