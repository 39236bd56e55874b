// Stand-in for Fabric Loader's API: the config folder and the entrypoints that fabric.mod.json lists.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Under the game's run folder: target/run, unless -Dstandin.gameDir names another. */
    public Path getConfigDir() {
        return Path.of(System.getProperty("standin.gameDir", "target/run"), "config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        // Only the first fabric.mod.json found is read and entries must be plain class names;
        // Fabric reads every mod's file and also accepts object entries.
        try (Reader r = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            JsonArray names = JsonParser.parseReader(r).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray(key);
            if (names == null) return entrypoints;
            for (JsonElement name : names) {
                entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not start the \"" + key + "\" entrypoints", e);
        }
        return entrypoints;
    }
}
