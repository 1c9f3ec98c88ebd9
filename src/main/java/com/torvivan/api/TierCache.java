/*
 * Keeps an in-memory cache of each player's tiers per provider for five minutes, filled by the
 * provider API classes. getCachedTier never blocks: a miss or stale entry returns null and
 * schedules one background fetch on a 16-thread daemon pool, deduplicated through the fetching
 * set, and later calls see the result once it lands. Queued requests to one provider are spaced at
 * least 250 ms apart by reserving start slots in lastRequestTime. fetchDirect skips the queue and
 * spacing but still stores its result.
 */
package com.torvivan.api;

import com.torvivan.TorviVan;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TierCache {

    /**
     * 300000 ms; an entry older than this is treated as absent by both getters.
     */
    private static final long CACHE_TTL_MS = 5 * 60 * 1000;
    private static final long MIN_REQUEST_GAP_MS = 250;

    private record CachedEntry(Map<String, TierResult> tiers, long timestamp) {
        boolean isExpired() {
            return System.currentTimeMillis() - timestamp > CACHE_TTL_MS;
        }
    }

    // Cache keyed by "provider:uuid"
    private static final ConcurrentHashMap<String, CachedEntry> cache = new ConcurrentHashMap<>();
    /**
     * Keys with a fetch in progress, so repeated lookups for one player do not queue the same
     * request twice.
     */
    private static final Set<String> fetching = ConcurrentHashMap.newKeySet();
    /**
     * Per provider, the latest reserved request start time in ms; updates synchronize on this map
     * so reading and reserving happen together.
     */
    private static final ConcurrentHashMap<TierProvider, Long> lastRequestTime = new ConcurrentHashMap<>();

    /**
     * Daemon threads, so pending fetches do not keep the JVM running at exit.
     */
    private static final ExecutorService executor =
            Executors.newFixedThreadPool(16, r -> {
                Thread t = new Thread(r, "TorviVan-Fetch");
                t.setDaemon(true);
                return t;
            });

    /**
     * Get cached tier result for a provider + uuid + gamemode.
     * If the provider's cache is expired/missing, queues a background fetch.
     * For FlowPvP, the username is used for the fetch.
     */
    public static TierResult getCachedTier(TierProvider provider, String uuid, String username, String gamemode) {
        String key = provider.name() + ":" + uuid;

        CachedEntry entry = cache.get(key);
        if (entry != null && !entry.isExpired()) {
            // Case-insensitive scan so, e.g., a lookup for sword finds the FlowPvP key SWORD.
            for (var e : entry.tiers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(gamemode)) {
                    return e.getValue();
                }
            }
            // A fresh entry without this gamemode returns null without triggering a refetch.
            return null;
        }

        queueFetch(provider, uuid, username);
        return null;
    }

    /**
     * Never schedules a fetch; returns the cached map instance itself, or null when missing or
     * expired.
     */
    public static Map<String, TierResult> getCachedTiers(TierProvider provider, String uuid) {
        String key = provider.name() + ":" + uuid;
        CachedEntry entry = cache.get(key);
        if (entry != null && !entry.isExpired()) {
            return entry.tiers;
        }
        return null;
    }

    /**
     * Fetch tiers directly for a specific provider.
     */
    public static CompletableFuture<Map<String, TierResult>> fetchDirect(TierProvider provider, String uuid, String username) {
        // Neither checked against the fetching set nor rate limited.
        return doFetchAsync(provider, uuid, username).thenApply(result -> {
            if (result != null) {
                String key = provider.name() + ":" + uuid;
                cache.put(key, new CachedEntry(result, System.currentTimeMillis()));
            }
            return result;
        });
    }

    /**
     * Invalidate all cached data (e.g. when settings change).
     */
    public static void invalidateAll() {
        // In-flight fetches keep running, so one finishing afterwards still stores its result.
        cache.clear();
    }

    private static void queueFetch(TierProvider provider, String uuid, String username) {
        String key = provider.name() + ":" + uuid;
        // add returns false when the key is already present, so only the first caller schedules
        // work.
        if (!fetching.add(key)) return;

        executor.execute(() -> {
            try {
                waitForRateLimit(provider);
                // Moves the slot reserved in waitForRateLimit to the actual start time, but never
                // back past a slot that a later thread has reserved since.
                synchronized (lastRequestTime) {
                    lastRequestTime.merge(provider, System.currentTimeMillis(), Math::max);
                }

                // Blocks this pool thread until the exchange finishes; the API classes turn
                // failures into an empty map, so a failed request is cached as empty and not
                // retried until it expires.
                Map<String, TierResult> result = doFetchAsync(provider, uuid, username).join();
                if (result != null) {
                    cache.put(key, new CachedEntry(result, System.currentTimeMillis()));
                    TorviVan.LOGGER.debug("Cached {} tiers for {} from {}", result.size(), uuid, provider.getDisplayName());
                }
            } catch (Exception e) {
                TorviVan.LOGGER.warn("Failed to fetch tiers from {} for {}", provider.getDisplayName(), uuid, e);
            } finally {
                // Removing in finally lets a later lookup retry even when the fetch threw.
                fetching.remove(key);
            }
        });
    }

    private static void waitForRateLimit(TierProvider provider) {
        long delay = 0;
        synchronized (lastRequestTime) {
            Long lastTime = lastRequestTime.get(provider);
            long now = System.currentTimeMillis();
            if (lastTime != null) {
                // Example: last slot 1000, now 1100 gives delay 150, so slot 1250 is reserved and
                // the thread sleeps 150 ms; another thread arriving at 1100 then gets delay 400
                // and slot 1500.
                delay = (lastTime + MIN_REQUEST_GAP_MS) - now;
            }
            if (delay > 0) {
                lastRequestTime.put(provider, now + delay);
            } else {
                lastRequestTime.put(provider, now);
            }
        }

        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the fetch then proceeds without the remaining wait.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * FLOWPVP is the only provider queried by username; the others use the uuid.
     */
    private static CompletableFuture<Map<String, TierResult>> doFetchAsync(TierProvider provider, String uuid, String username) {
        return switch (provider) {
            case MCTIERS -> McTiersApi.fetch(uuid);
            case PVPTIERS -> PvpTiersApi.fetch(uuid);
            case FLOWPVP -> FlowPvpApi.fetch(username);
            case SUBTIERS -> SubTiersApi.fetch(uuid);
        };
    }

    /**
     * Shut down the background executor.
     */
    public static void shutdown() {
        // Interrupts running fetches and drops queued ones; the pool rejects any task submitted
        // afterwards.
        executor.shutdownNow();
    }
}
