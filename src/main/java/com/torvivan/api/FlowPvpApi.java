/*
 * Fetches a player's ranked standings from the FlowPvP web API by username and turns the perLadder
 * JSON object into a map from ladder name to a TierResult built with TierResult.ofRank. The base
 * host comes from a system property read once at class load. Once the request is sent, non-200
 * statuses, malformed JSON and transport failures are all logged and turned into a map, possibly
 * empty, so the future completes normally.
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

public class FlowPvpApi {

    /**
     * Read once when the class loads, so changing the property later has no effect; the path ends
     * in a slash so the username is appended directly.
     */
    private static final String API_URL = System.getProperty("torvivan.url.flowpvp.gg", "https://flowpvp.gg") + "/api/ranked/";
    /**
     * One client shared by every call; this timeout covers only opening the connection, while the
     * per-request timeout below bounds the whole exchange.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    public static CompletableFuture<Map<String, TierResult>> fetch(String username) {
        // The username is concatenated unencoded, so a name with characters not valid in a URI
        // makes URI.create throw before any future is returned.
        String url = API_URL + username;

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
                            // A body with no perLadder member, or one that is not an object,
                            // leaves the map empty rather than raising an error.
                            if (json.has("perLadder") && json.get("perLadder").isJsonObject()) {
                                JsonObject perLadder = json.getAsJsonObject("perLadder");
                                for (Map.Entry<String, JsonElement> entry : perLadder.entrySet()) {
                                    String gamemode = entry.getKey();
                                    // A ladder value that is not an object throws here; the catch
                                    // below keeps the ladders already added and drops the rest.
                                    JsonObject gm = entry.getValue().getAsJsonObject();
                                    // Missing fields fall back to a null rank and zero for rating,
                                    // wins and losses, e.g. a ladder with only wins 3 becomes rank
                                    // null, rating 0, wins 3, losses 0.
                                    String rank = gm.has("currentRank") ? gm.get("currentRank").getAsString() : null;
                                    int rating = gm.has("totalRating") ? gm.get("totalRating").getAsInt() : 0;
                                    int wins = gm.has("wins") ? gm.get("wins").getAsInt() : 0;
                                    int losses = gm.has("losses") ? gm.get("losses").getAsInt() : 0;
                                    // Ladder keys are stored exactly as the API sends them, which
                                    // is why the FlowPvP gamemode names in TierProvider are upper
                                    // case.
                                    results.put(gamemode, TierResult.ofRank(gamemode, TierProvider.FLOWPVP, rank, rating, wins, losses));
                                }
                            }
                        } catch (Exception e) {
                            TorviVan.LOGGER.warn("Failed to parse FlowPvP response for {}", username, e);
                        }
                    } else {
                        // Any non-200 status, such as an unknown player, is logged at debug level
                        // only and yields the empty map.
                        TorviVan.LOGGER.debug("FlowPvP returned {} for {}", response.statusCode(), username);
                    }
                    return results;
                })
                .exceptionally(e -> {
                    // Timeouts and connection errors end here as an empty map, so callers cannot
                    // tell a failure from a player with no ladders.
                    TorviVan.LOGGER.warn("FlowPvP API error for {}", username, e);
                    return new HashMap<>();
                });
    }
}
