/*
 * Drives the game by console lines through Host.run and checks the lines it prints while drawing:
 * the stats screen that /brisalin opens, that screen with the tier-list server unreachable, the
 * skin preview, and the colour screen ModMenu opens. After each test esc closes whatever is open
 * and apiUrl goes back to the live server, so a test that pointed it at a dead port does not leak
 * into the next.
 */
package com.brisalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brisalin.config.ModConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreensTest {
    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @AfterEach
    void close() throws Exception {
        Host.run("esc");
        ModConfig.get().apiUrl = Host.apiUrl;
    }

    @Test
    void chatCommandOpensStatsScreen() throws Exception {
        // With no name the command lacks the trailing space ChatCommandMixin matches on, so it
        // goes on to the server, which answers Unknown command.
        assertTrue(Host.run("/brisalin").contains("Unknown command: /brisalin"));
        // wait gives the background lookups time to land before render prints the screen.
        String out = Host.run("/brisalin Steve", "wait", "render 300 163");
        assertTrue(out.contains("text 265,91 {gray}Region: {white}EU"), out);
        assertTrue(out.contains("{gray}Overall: {green}#1"), out);
        assertTrue(out.contains("{gray}Points: {yellow}43 (Combat Skilled)"), out);
        // LT4 is drawn in #AA00AA, the default LT4 colour from ModConfig.
        assertTrue(out.contains("{aqua}🔨 Mace: {#AA00AA}LT4"), out);
        assertTrue(out.contains("{red}⚗ Pot: {dark_gray}Unranked"), out);
        assertTrue(out.contains("tooltip 341,161 [{#AA00AA}Low Tier 4, {green}Points: 3, {gray}Attained: 2025-08-30]"), out);
        assertTrue(out.contains("button 280,249 80x20 {red}Close"), out);
        Host.run("click Close");
        assertNull(class_310.method_1551().field_1755);
    }

    @Test
    void statsScreenWithServerDownShowsNotAvailable() throws Exception {
        // Nothing listens at this port, so each lookup fails and the callbacks get an empty map,
        // null and -1; the screen must turn those into N/A and Unranked, and no row may stay at
        // Loading...
        ModConfig.get().apiUrl = Host.downUrl();
        String out = Host.run("/brisalin Alex", "wait", "render");
        assertTrue(out.contains("{gray}Region: {white}N/A"), out);
        assertTrue(out.contains("{gray}Overall: {green}N/A"), out);
        assertTrue(out.contains("{white}⚔ Sword: {dark_gray}Unranked"), out);
        assertFalse(out.contains("Loading..."), out);
    }

    @Test
    void skinPreviewFollowsTheServices() throws Exception {
        // Steve's skin is registered as a texture, Notch's body is drawn and then released when
        // esc closes the screen, and for Nobody a letter N is drawn where the skin would be.
        assertTrue(Host.run("/brisalin Steve", "wait").contains("texture registered brisalin:rawskin_steve"));
        assertTrue(Host.run("/brisalin Notch", "wait", "render").contains("texture brisalin:body_notch 59x148 at 177,83"));
        assertTrue(Host.run("esc").contains("texture released brisalin:body_notch"));
        assertTrue(Host.run("/brisalin Nobody", "wait", "render").contains("text 212,111 {white}N"));
    }

    @Test
    void modMenuOpensColourScreenAndDoneSaves() throws Exception {
        // Reset To Default undoes the typed colours: field 1 shows #FFAA00, the default HT1,
        // again.
        String out = Host.run("modmenu", "type 1 #00FF00", "type 2 zzz", "click Reset To Default", "render", "esc");
        assertTrue(out.contains("field 225,35 #FFAA00"), out);
        assertTrue(out.contains("text 281,14 §6Tier Colors") && out.contains("text 343,40 §fHT1"), out);
        // Done saves and closes: the file then holds #00FF00 for HT1, while LT1, typed as zzz,
        // keeps its default #FFFF55.
        Host.run("modmenu", "type 1 #00FF00", "type 2 zzz", "click Done");
        assertNull(class_310.method_1551().field_1755);
        JsonObject colors = JsonParser.parseString(Files.readString(Path.of("target/test-run/config/brisalin.json")))
                .getAsJsonObject().getAsJsonObject("tierColors");
        assertEquals("#00FF00", colors.get("HT1").getAsString());
        assertEquals("#FFFF55", colors.get("LT1").getAsString());
        assertEquals(0x00FF00, ModConfig.getTierColorRgb("HT1", false));
        // The saved file keeps the changed colour, but the in-memory map is reset here, since the
        // AfterEach leaves colours alone and TagsTest expects default colours.
        ModConfig.get().tierColors = ModConfig.getDefaultTierColors();
    }
}
