/*
 * Shared test harness: start brings up the skin and tier-list servers, points the JVM trust store
 * at the skin server's key file, calls class_310.method_1551(), then aims the config at the
 * tier-list server's port; run feeds console lines to the game and returns what it printed. start
 * does its work once per JVM, since apiUrl doubles as the started flag.
 */
package com.brisalin;

import com.brisalin.config.ModConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import stubs.SkinServer;
import stubs.TierListServer;

/** Starts the stand-in game once for all tests, beside the tier-list and skin stand-ins. */
final class Host {
    private static final Path DIR = Path.of("target/test-run");
    private static final Path DATA = Path.of("stubs/players.json");
    static String apiUrl;

    static synchronized void start() throws Exception {
        if (apiUrl != null) return;
        // Without a saved file ModConfig.load keeps its defaults and writes them out, so no
        // colours or address from an earlier run carry over.
        Files.deleteIfExists(DIR.resolve("config/brisalin.json"));
        SkinServer.start(DIR.resolve("standin.p12"), DATA);
        // The JDK reads these properties when it first builds its default TLS context, so they are
        // set before method_1551 below and before any HTTPS request.
        System.setProperty("javax.net.ssl.trustStore", DIR.resolve("standin.p12").toString());
        System.setProperty("javax.net.ssl.trustStorePassword", SkinServer.PASSWORD);
        class_310.method_1551();
        // Port 0 lets the OS pick a free port, read back from the bound address; apiUrl is set
        // last, so if a step above throws, the next start tries again.
        apiUrl = "http://localhost:" + TierListServer.start(0, DATA).getAddress().getPort();
        ModConfig.get().apiUrl = apiUrl;
    }

    /** Console lines, as the player types them; returns what the game printed. */
    static String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush in UTF-8; the finally puts the real stdout back even
        // when a line throws, so later tests do not print into this buffer.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) Main.handle(line);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** An address on this machine where no server listens. */
    static String downUrl() throws Exception {
        // Binding port 0 and closing the socket on return yields a port that was free a moment
        // ago, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        }
    }
}
