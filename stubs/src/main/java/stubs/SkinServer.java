// Stand-in for the profile API, the session server and the body-image site that the stats screen asks
// (their names are in stubs/hosts): one HTTPS server on 127.0.0.1:443, answering from the players data
// file. Its self-signed certificate is made with keytool into the key store given, which the game
// takes as its trust store. Images are made from the player's name. Args: keystore [data file].
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SkinServer {
    public static final String PASSWORD = "standin";
    private static final String HOSTS = "dns:api.mojang.com,dns:sessionserver.mojang.com,dns:mc-heads.net,"
            + "dns:minotar.net,dns:crafatar.com,dns:visage.surgeplay.com";

    public static void main(String[] args) throws Exception {
        start(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/players.json"));
    }

    public static HttpsServer start(Path keystore, Path data) throws Exception {
        if (!Files.exists(keystore)) {
            Files.createDirectories(keystore.toAbsolutePath().getParent());
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", keystore.toString(), "-storepass", PASSWORD, "-alias", "standin",
                    "-keyalg", "RSA", "-dname", "CN=stand-in", "-validity", "3650", "-ext", "SAN=" + HOSTS)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);

        JsonArray players = TierListServer.load(data);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // api.mojang.com: the name's id.
        server.createContext("/users/profiles/minecraft/", exchange -> {
            JsonObject player = TierListServer.find(players, last(exchange.getRequestURI().getPath()));
            if (player == null) {
                TierListServer.send(exchange, 404, "");
                return;
            }
            JsonObject profile = new JsonObject();
            // The id is the offline-mode UUID of the name, not the account UUID the real profile
            // API returns.
            profile.addProperty("id", id(player));
            profile.add("name", player.get("name"));
            TierListServer.send(exchange, 200, profile.toString());
        });
        // sessionserver.mojang.com: the profile, with a textures property when the player has a skin.
        server.createContext("/session/minecraft/profile/", exchange -> {
            String id = last(exchange.getRequestURI().getPath());
            for (JsonElement p : players) {
                JsonObject player = p.getAsJsonObject();
                if (!id(player).equals(id)) continue;
                JsonObject profile = new JsonObject();
                profile.addProperty("id", id);
                profile.add("name", player.get("name"));
                JsonArray properties = new JsonArray();
                if (player.has("skin")) {
                    // The real textures value also carries a timestamp, profile id and name, and
                    // its skin URL is on Minecraft's texture host; here it points back at this
                    // server.
                    String skin = "{\"textures\":{\"SKIN\":{\"url\":\"https://sessionserver.mojang.com/skin/"
                            + player.get("name").getAsString() + "\"" + ("slim".equals(player.get("skin").getAsString())
                            ? ",\"metadata\":{\"model\":\"slim\"}" : "") + "}}}";
                    JsonObject textures = new JsonObject();
                    textures.addProperty("name", "textures");
                    textures.addProperty("value", Base64.getEncoder().encodeToString(skin.getBytes(StandardCharsets.UTF_8)));
                    properties.add(textures);
                }
                profile.add("properties", properties);
                TierListServer.send(exchange, 200, profile.toString());
                return;
            }
            TierListServer.send(exchange, 404, "");
        });
        server.createContext("/skin/", exchange -> {
            JsonObject player = TierListServer.find(players, last(exchange.getRequestURI().getPath()));
            if (player == null || !player.has("skin")) TierListServer.send(exchange, 404, "");
            else TierListServer.send(exchange, 200, png(player, 64, 64));
        });
        // mc-heads.net, /body/<name>/<height>: a body image for a player with no skin.
        server.createContext("/body/", exchange -> {
            // mc-heads renders any player; here players with a skin get 404. The Host header is
            // never read, so every listed host gets the same answer for a path.
            String[] path = exchange.getRequestURI().getPath().split("/");
            JsonObject player = TierListServer.find(players, path[2]);
            if (player == null || player.has("skin")) TierListServer.send(exchange, 404, "");
            else TierListServer.send(exchange, 200, png(player, 60, Integer.parseInt(path[3])));
        });
        server.start();
        return server;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String id(JsonObject player) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + player.get("name").getAsString())
                .getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    private static byte[] png(JsonObject player, int width, int height) throws IOException {
        // Random pixels seeded by the name's hashCode, so a name always gets the same image; no
        // actual skin or body render is drawn.
        Random random = new Random(player.get("name").getAsString().hashCode());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, 0xFF000000 | random.nextInt(0x1000000));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
