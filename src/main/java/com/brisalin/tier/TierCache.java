package com.brisalin.tier;

import com.brisalin.BrisaLin;
import com.brisalin.config.ModConfig;
import com.brisalin.gui.PlayerStatsScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * Client of the tier-list server. Every request runs off the client thread.
 */
public class TierCache {
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5)).build();

    /**
     * Rankings by name. A name maps to an empty map while its fetch runs and after a failed or
     * unknown lookup, so each name is fetched once and never every frame.
     */
    private static final Map<String, Map<String, PlayerGamemodeData>> CACHE = new ConcurrentHashMap<>();

    /** Called every frame: never blocks, and answers UNRANKED until the fetch lands. */
    public static PlayerRank getPlayerRank(String username, UUID uuid) {
        return rankings(username).getOrDefault(ModConfig.get().gamemode, PlayerGamemodeData.EMPTY).rank();
    }

    /** The gamemode with the highest tier; ties go to the first in the stats screen's order. */
    public static String getBestRankGamemode(String username) {
        Map<String, PlayerGamemodeData> ranks = rankings(username);
        String best = null;
        for (Object[] meta : PlayerStatsScreen.GAMEMODE_META) {
            PlayerGamemodeData data = ranks.get(meta[0]);
            if (data == null || data.rank().tier() == Tier.UNRANKED) continue;
            if (best == null || data.rank().tier().ordinal() < ranks.get(best).rank().tier().ordinal()) {
                best = (String) meta[0];
            }
        }
        return best;
    }

    public static PlayerRank getBestRank(String username) {
        String gamemode = getBestRankGamemode(username);
        return gamemode == null ? PlayerRank.UNRANKED : rankings(username).get(gamemode).rank();
    }

    private static Map<String, PlayerGamemodeData> rankings(String username) {
        Map<String, PlayerGamemodeData> cached = CACHE.putIfAbsent(username, Map.of());
        if (cached != null) return cached;
        fetchProfile(username, profile -> {
            if (profile != null) CACHE.put(username, parseRankings(profile));
        });
        return Map.of();
    }

    /** One request per call; both callbacks always run, with an empty map and null on failure. */
    public static void fetchAllGamemodesDetailed(String name,
            Consumer<Map<String, PlayerGamemodeData>> onRanks, Consumer<String> onRegion) {
        fetchProfile(name, profile -> {
            onRanks.accept(profile == null ? Map.of() : parseRankings(profile));
            onRegion.accept(profile != null && profile.has("region") ? profile.get("region").getAsString() : null);
        });
    }

    /** One request per call; the callback gets -1 on failure. */
    public static void fetchOverallRank(String name, IntConsumer onRank) {
        fetchProfile(name, profile ->
            onRank.accept(profile != null && profile.has("overall") ? profile.get("overall").getAsInt() : -1));
    }

    /** Hands on null when the server is down, the player unknown or the answer unreadable. */
    private static void fetchProfile(String name, Consumer<JsonObject> then) {
        CompletableFuture.runAsync(() -> {
            JsonObject profile = null;
            try {
                HttpRequest req = HttpRequest.newBuilder()
                        .uri(URI.create(ModConfig.get().apiUrl + "/profile/" + name))
                        .timeout(Duration.ofSeconds(5)).GET().build();
                HttpResponse<String> res = HTTP.send(req, HttpResponse.BodyHandlers.ofString());
                if (res.statusCode() == 200) profile = JsonParser.parseString(res.body()).getAsJsonObject();
            } catch (Exception e) {
                BrisaLin.LOGGER.warn("Tier lookup failed for {}: {}", name, e.toString());
            }
            then.accept(profile);
        });
    }

    private static Map<String, PlayerGamemodeData> parseRankings(JsonObject profile) {
        Map<String, PlayerGamemodeData> ranks = new HashMap<>();
        if (!profile.has("rankings")) return ranks;
        for (Map.Entry<String, JsonElement> e : profile.getAsJsonObject("rankings").entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            PlayerRank rank = new PlayerRank(Tier.fromString(r.get("tier").getAsString()),
                    r.has("retired") && r.get("retired").getAsBoolean());
            ranks.put(e.getKey(), new PlayerGamemodeData(rank,
                    r.has("points") ? r.get("points").getAsInt() : 0,
                    r.has("attained") ? r.get("attained").getAsString() : null));
        }
        return ranks;
    }
}
