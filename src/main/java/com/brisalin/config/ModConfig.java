package com.brisalin.config;

import com.brisalin.BrisaLin;
import com.brisalin.gui.PlayerStatsScreen;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;

/**
 * Settings, saved as JSON in brisalin.json in the config folder. Fields missing from the file keep
 * their defaults, since gson runs the field initializers.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /** Compiled once: getTierColorRgb runs for every tag drawn, every frame. */
    private static final Pattern HEX = Pattern.compile("#?[0-9a-fA-F]{6}");
    private static ModConfig instance;

    public boolean showInNametag = true;
    public boolean showInTabList = true;
    public boolean showUnranked = false;
    public boolean showBestRankFallback = true;
    public boolean positionRight = false;
    /** The gamemode whose rank the tags show, one of the stats screen's rows. */
    public String gamemode = "Crystal";
    public Map<String, String> tierColors = getDefaultTierColors();
    /** The tier list's address; requests go to apiUrl + "/profile/<name>". */
    public String apiUrl = "http://localhost:8080";

    public static ModConfig get() {
        return instance;
    }

    public static void load() {
        Path path = path();
        instance = new ModConfig();
        if (!Files.exists(path)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
            if (loaded != null) instance = loaded;
        } catch (Exception e) {
            BrisaLin.LOGGER.warn("Could not read {}, using defaults: {}", path, e.toString());
        }
    }

    public static void save() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(instance));
        } catch (IOException e) {
            BrisaLin.LOGGER.warn("Could not save {}: {}", path, e.toString());
        }
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("brisalin.json");
    }

    public static Map<String, String> getDefaultTierColors() {
        Map<String, String> colors = new LinkedHashMap<>();
        colors.put("HT1", "#FFAA00");
        colors.put("LT1", "#FFFF55");
        colors.put("HT2", "#55FFFF");
        colors.put("LT2", "#5555FF");
        colors.put("HT3", "#55FF55");
        colors.put("LT3", "#00AA00");
        colors.put("HT4", "#FF55FF");
        colors.put("LT4", "#AA00AA");
        colors.put("HT5", "#FF5555");
        colors.put("LT5", "#AA0000");
        colors.put("Retired", "#555555");
        return colors;
    }

    public static int hexToRgb(String hex) {
        return Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
    }

    /**
     * A retired rank takes the "Retired" colour. A saved colour that is not valid hex falls back
     * to the default, and a label with no colour at all (such as "UR") is grey.
     */
    public static int getTierColorRgb(String label, boolean retired) {
        String key = retired ? "Retired" : label;
        String hex = get().tierColors.get(key);
        if (hex == null || !HEX.matcher(hex).matches()) hex = getDefaultTierColors().get(key);
        return hex == null ? 0xAAAAAA : hexToRgb(hex);
    }

    public static String getGamemodeSymbol() {
        return getGamemodeSymbol(get().gamemode);
    }

    public static class_124 getGamemodeColor() {
        return getGamemodeColor(get().gamemode);
    }

    public static String getGamemodeSymbol(String gamemode) {
        return (String) gamemodeMeta(gamemode)[1];
    }

    public static class_124 getGamemodeColor(String gamemode) {
        return (class_124) gamemodeMeta(gamemode)[2];
    }

    /** The stats screen's row for the gamemode; an unknown name gets the first row's. */
    private static Object[] gamemodeMeta(String gamemode) {
        for (Object[] meta : PlayerStatsScreen.GAMEMODE_META) {
            if (meta[0].equals(gamemode)) return meta;
        }
        return PlayerStatsScreen.GAMEMODE_META[0];
    }
}
