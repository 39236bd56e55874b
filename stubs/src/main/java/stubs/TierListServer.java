// Stand-in for the tier-list server: GET /profile/<name> answers from the players data file, and
// computes "overall" itself (1 = most points over all players). Args: port [data file].
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class TierListServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args.length > 1 ? args[1] : "stubs/players.json"));
    }

    public static HttpServer start(int port, Path data) throws IOException {
        JsonArray players = load(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/profile/", exchange -> {
            JsonObject player = find(players, exchange.getRequestURI().getPath().substring("/profile/".length()));
            if (player == null) {
                send(exchange, 404, "");
                return;
            }
            int overall = 1;
            for (JsonElement other : players) {
                if (points(other.getAsJsonObject()) > points(player)) overall++;
            }
            JsonObject profile = new JsonObject();
            profile.add("name", player.get("name"));
            profile.add("region", player.get("region"));
            profile.addProperty("overall", overall);
            profile.add("rankings", player.get("rankings"));
            send(exchange, 200, profile.toString());
        });
        server.start();
        return server;
    }

    static JsonArray load(Path data) throws IOException {
        return JsonParser.parseString(Files.readString(data)).getAsJsonArray();
    }

    /** The player of that name, whatever its case, or null. */
    static JsonObject find(JsonArray players, String name) {
        for (JsonElement p : players) {
            if (p.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) return p.getAsJsonObject();
        }
        return null;
    }

    private static int points(JsonObject player) {
        int total = 0;
        for (var ranking : player.getAsJsonObject("rankings").entrySet()) {
            total += ranking.getValue().getAsJsonObject().get("points").getAsInt();
        }
        return total;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
