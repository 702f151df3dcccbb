package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the analytics SDK's settings server, for testing and running the app under
 * the host (Robolectric); not the vendor's server. It serves a module's settings by the module's
 * path (the SDK's ModuleType.apiPath):
 * <pre>
 *   GET /settings/appupdate?appversion=V   the latest release of stubs/data/analytics.json, with
 *                                          hasupdate true when it is newer than V
 *   GET /settings/OTHER                    that module's settings from the data file, or {}
 *   POST /logs   [entries]                 the remote logger's entries, kept in {@link #logs}
 * </pre>
 */
public final class AnalyticsStub {

    private final HttpServer server;
    public final String baseUrl;
    private final JsonObject settings;
    /** The log entries received, in order. */
    public final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    private AnalyticsStub(HttpServer server, JsonObject settings) {
        this.server = server;
        this.settings = settings;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static AnalyticsStub start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AnalyticsStub stub = new AnalyticsStub(server, JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject());
        server.createContext("/settings/", exchange -> {
            String module = exchange.getRequestURI().getPath().substring("/settings/".length());
            Map<String, String> query = Http.parseForm(exchange.getRequestURI().getRawQuery());
            JsonObject answer = stub.settings.has(module) ? stub.settings.getAsJsonObject(module).deepCopy() : new JsonObject();
            if (module.equals("appupdate") && answer.has("latestversion")) {
                answer.addProperty("hasupdate", newer(answer.get("latestversion").getAsString(), query.getOrDefault("appversion", "")));
            }
            Http.json(exchange, 200, answer);
        });
        server.createContext("/logs", exchange -> {
            JsonParser.parseString(Http.body(exchange)).getAsJsonArray().forEach(entry -> stub.logs.add(entry.getAsJsonObject()));
            Http.json(exchange, 200, new JsonObject());
        });
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** Whether dotted version a is above b, part by part (a missing or non-numeric part counts as 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = part(x, i), q = part(y, i);
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
