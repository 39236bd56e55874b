/*
 * Checks the tier tags on nametags and in the tab list, and TierCache's answers when the server is
 * down. Ranks come from TierCache's static map, which lives across tests, so the Order(1) test
 * runs first and meets each name before it is fetched; JUnit runs the tests without an Order after
 * it. After each test the settings a test may change go back to their defaults and apiUrl to the
 * live server.
 */
package com.brisalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisalin.config.ModConfig;
import com.brisalin.tier.PlayerRank;
import com.brisalin.tier.TierCache;
import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.minecraft.class_745;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The first test meets every name before it is cached. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TagsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @AfterEach
    void defaults() {
        ModConfig config = ModConfig.get();
        config.positionRight = false;
        config.showBestRankFallback = true;
        config.showUnranked = false;
        // A fresh map is needed because tagRules writes into the current one with put.
        config.tierColors = ModConfig.getDefaultTierColors();
        config.apiUrl = Host.apiUrl;
    }

    private static GameProfile profile(String name) {
        // The id is random each call; TierCache looks players up by name only, so it does not
        // change the tag.
        return new GameProfile(UUID.randomUUID(), name);
    }

    private static String nametag(String name) throws Exception {
        class_745 player = new class_745(class_310.method_1551().field_1687, profile(name));
        // The first call only starts the fetch and its text is thrown away; after wait the second
        // call reads the cached ranks. For names already cached the wait changes nothing.
        player.method_5476();
        Host.run("wait");
        return player.method_5476().toString();
    }

    @Test
    @Order(1)
    void nametagsShowTiersOnceLoaded() throws Exception {
        String out = Host.run("join Steve Alex Notch", "look", "wait", "look");
        // Before the fetches land every name is bare, as getPlayerRank answers UNRANKED until
        // then.
        assertTrue(out.startsWith("nametag Steve | tab Steve\nnametag Alex | tab Alex\nnametag Notch | tab Notch\n"), out);
        // Steve shows his Crystal rank, retired: R before HT2, in the Retired colour #555555. Alex
        // has no Crystal rank (see tagRules), so the best-rank fallback shows his Sword LT3 in its
        // default #00AA00.
        assertTrue(out.contains("nametag {light_purple}◆ {#555555}RHT2{white} Steve |"), out);
        assertTrue(out.contains("nametag {white}⚔ {#00AA00}LT3{white} Alex |"), out);
        // Notch has no rank in any gamemode, so his tag stays bare even after the fetch lands.
        assertTrue(out.endsWith("nametag Notch | tab Notch\n"), out);
    }

    @Test
    void tabListShowsTier() throws Exception {
        class_355 tabList = new class_355();
        tabList.method_1918(new class_640(profile("Steve")));
        Host.run("wait");
        assertEquals("{light_purple}◆ {#555555}RHT2{white} Steve",
                tabList.method_1918(new class_640(profile("Steve"))).toString());
        // Notch, with no rank, keeps his plain name in the tab list too.
        assertEquals("Notch", tabList.method_1918(new class_640(profile("Notch"))).toString());
    }

    @Test
    void tagRules() throws Exception {
        ModConfig config = ModConfig.get();
        config.positionRight = true;
        // positionRight turns the order round: name, tier, then symbol.
        assertEquals("{white}Steve {#555555}RHT2 {light_purple}◆", nametag("Steve"));
        config.positionRight = false;
        // Five hex digits fail the six-digit check, so Steve's retired tag falls back to the
        // default #555555, while the valid #ABCDEF replaces LT3's colour for Alex.
        config.tierColors.put("Retired", "#12345");
        config.tierColors.put("LT3", "#ABCDEF");
        assertEquals("{light_purple}◆ {#555555}RHT2{white} Steve", nametag("Steve"));
        assertEquals("{white}⚔ {#ABCDEF}LT3{white} Alex", nametag("Alex"));

        config.showBestRankFallback = false;
        // Without the fallback Alex has no Crystal rank to show, and with showUnranked off he gets
        // no tag at all.
        assertEquals("Alex", nametag("Alex"));
        config.showUnranked = true;
        // UR has no entry in either colour map, so getTierColorRgb answers grey 0xAAAAAA.
        assertEquals("{light_purple}◆ {#AAAAAA}UR{white} Alex", nametag("Alex"));
        config.showBestRankFallback = true;
        // Notch has no ranked gamemode, so getBestRankGamemode gives null and the fallback still
        // leaves UR.
        assertEquals("{light_purple}◆ {#AAAAAA}UR{white} Notch", nametag("Notch"));
    }

    @Test
    void serverDownAnswersUnrankedAndStillCallsBack() throws Exception {
        // Ghost's fetch fails, so TierCache keeps an empty map for him: UNRANKED before and after
        // wait, no further request, and no best gamemode.
        ModConfig.get().apiUrl = Host.downUrl();
        assertEquals(PlayerRank.UNRANKED, TierCache.getPlayerRank("Ghost", null));
        Host.run("wait");
        assertEquals(PlayerRank.UNRANKED, TierCache.getPlayerRank("Ghost", null));
        assertEquals(null, TierCache.getBestRankGamemode("Ghost"));

        CompletableFuture<Map<?, ?>> ranks = new CompletableFuture<>();
        CompletableFuture<String> region = new CompletableFuture<>();
        CompletableFuture<Integer> overall = new CompletableFuture<>();
        TierCache.fetchAllGamemodesDetailed("Steve", ranks::complete, region::complete);
        TierCache.fetchOverallRank("Steve", overall::complete);
        // get() blocks until the callbacks run, so these show the failure answers do arrive: an
        // empty map, a null region and -1.
        assertEquals(Map.of(), ranks.get());
        assertEquals(null, region.get());
        assertEquals(-1, overall.get());
    }
}
