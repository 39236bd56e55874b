// Stand-in for the game: reads one line at a time from standard input, as a player would act
// (the README lists the lines). Pending client tasks run after each line, as on a tick.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ForkJoinPool;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_355;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_742;
import net.minecraft.class_745;

public class Main {
    private static final class_355 TAB_LIST = new class_355();
    private static final List<class_640> TAB_ENTRIES = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        class_310.method_1551();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        System.exit(0);
    }

    public static void handle(String line) throws InterruptedException {
        class_310 client = class_310.method_1551();
        class_437 screen = client.field_1755;
        String[] words = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (words[0]) {
            case "" -> {
            }
            case "join" -> {
                for (int i = 1; i < words.length; i++) {
                    GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(
                            ("OfflinePlayer:" + words[i]).getBytes(StandardCharsets.UTF_8)), words[i]);
                    client.field_1687.method_18456().add(new class_745(client.field_1687, profile));
                    TAB_ENTRIES.add(new class_640(profile));
                }
            }
            case "look" -> {
                List<class_742> players = client.field_1687.method_18456();
                for (int i = 0; i < players.size(); i++) {
                    System.out.println("nametag " + players.get(i).method_5476()
                            + " | tab " + TAB_LIST.method_1918(TAB_ENTRIES.get(i)));
                }
            }
            case "wait" -> {
                long deadline = System.nanoTime() + 30_000_000_000L;
                do {
                    Thread.sleep(50);
                    client.runTasks();
                } while (loading() && System.nanoTime() < deadline);
            }
            case "modmenu" -> {
                // Mod Menu opens one mod's screen when it is chosen from its list; here every
                // modmenu entrypoint's screen opens in turn, so the last one stays.
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    client.method_1507(api.getModConfigScreenFactory().create(screen));
                }
            }
            default -> {
                if (line.startsWith("/")) client.method_1562().method_45730(line.substring(1));
                else if (screen == null) System.out.println("No screen is open");
                else onScreen(screen, words, rest);
            }
        }
        // Queued tasks run only here and in wait, not on every frame as in the game's loop.
        client.runTasks();
    }

    private static void onScreen(class_437 screen, String[] words, String rest) {
        switch (words[0]) {
            case "render" -> {
                int x = words.length > 2 ? Integer.parseInt(words[1]) : 0;
                int y = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                class_332 context = new class_332();
                screen.method_25420(context, x, y, 0);
                screen.method_25394(context, x, y, 0);
            }
            case "type" -> {
                String text = rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "";
                int n = Integer.parseInt(words[1]);
                // Sets the nth text field, counting from 1, with no focus or key events, unlike
                // typing in the game.
                for (class_4068 child : screen.children) {
                    if (child instanceof class_342 field && --n == 0) field.method_1852(text);
                }
            }
            case "click" -> {
                // Buttons are found by label, not by mouse position, and pressed without any
                // active check.
                for (class_4068 child : List.copyOf(screen.children)) {
                    if (child instanceof class_4185 button && button.label().equals(rest)) button.press();
                }
            }
            case "esc" -> screen.method_25419();
            default -> System.out.println("Unknown line: " + String.join(" ", words));
        }
    }

    /** True while a task the mod started in the background runs or waits to run. */
    private static boolean loading() {
        if (ForkJoinPool.commonPool().hasQueuedSubmissions()) return true;
        for (var thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.brisalin.")) return true;
            }
        }
        return false;
    }
}
