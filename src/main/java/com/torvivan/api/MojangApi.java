/*
 * Resolves a player name to its dashless UUID through the Mojang profile endpoint, remembering
 * answers in a process-wide map keyed by the lowercased name. getUuid checks the map first and
 * completes at once on a hit. On a miss it sends an asynchronous GET; a 200 answer has its id
 * field read and stored through cacheUuid before the future completes. Any other status completes
 * with null and is not stored, so a later call for that name asks again.
 */
package com.torvivan.api;

import com.google.gson.JsonParser;
import com.torvivan.TorviVan;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

public class MojangApi {

    /**
     * A system property can replace the base address; the username is appended unescaped after the
     * trailing slash.
     */
    private static final String API_URL = System.getProperty("torvivan.url.api.mojang.com", "https://api.mojang.com") + "/users/profiles/minecraft/";
    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    // UUIDs without dashes, keyed by lowercased username
    private static final Map<String, String> uuidCache = new ConcurrentHashMap<>();

    public static void cacheUuid(String username, String uuid) {
        uuidCache.put(username.toLowerCase(), uuid);
    }

    /**
     * Completes with the UUID without dashes, or null for a name that no player has.
     */
    public static CompletableFuture<String> getUuid(String username) {
        String cached = uuidCache.get(username.toLowerCase());
        if (cached != null) {
            return CompletableFuture.completedFuture(cached);
        }

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(API_URL + username))
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                .GET()
                .timeout(Duration.ofSeconds(10))
                .build();

        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    if (response.statusCode() != 200) {
                        TorviVan.LOGGER.debug("Mojang returned {} for {}", response.statusCode(), username);
                        return null;
                    }
                    // A 200 body that is not JSON or has no id field throws here, so the future
                    // completes exceptionally instead of with null.
                    String uuid = JsonParser.parseString(response.body()).getAsJsonObject().get("id").getAsString();
                    cacheUuid(username, uuid);
                    return uuid;
                });
    }
}
