package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the accounts (sign-in) server that the app's sign-in SDK talks to, for
 * testing and running the app under the host (Robolectric). It is not the vendor's server and
 * checks no password: the hosted login page signs in the user named by login_id, or the first
 * user of stubs/data/api.json, and redirects at once to the app's redirect URI with a code.
 * Paths are matched by their ending, so both the SDK's plain paths (/oauth/v2/...) and the
 * portal SDK's paths (/accounts/op/PORTAL/oauth/v2/...) reach the same endpoints:
 * <pre>
 *   GET  .../oauth/v2/auth, .../oauth/v2/mobile/auth   302 to redirect_uri?code=..&amp;state=..
 *   POST .../oauth/v2/token          grant_type authorization_code or refresh_token (with scope: enhances the grant)
 *   GET|POST .../oauth/v2/token/revoke?token=..   revokes a refresh token and its access tokens
 *   GET  .../user/info               Authorization: Zoho-oauthtoken (or Bearer) access token
 * </pre>
 * The token answer carries expires_in in milliseconds, as the SDK's TokenHandler adds it to
 * System.currentTimeMillis(). Errors are JSON {"error": name}, named as the SDK's error codes.
 */
public final class AccountsStub {

    static final long ACCESS_TOKEN_MILLIS = 3_600_000L;

    private record Grant(String clientId, String redirectUri, String scope, JsonObject user) {
    }

    private record Access(String refreshToken, JsonObject user, long expiresAt) {
    }

    private final HttpServer server;
    public final String baseUrl;
    /** api_domain sent with every token: the REST stand-in's base URL once it runs. */
    public volatile String apiDomain;
    private final JsonArray users;
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Access> accessTokens = new ConcurrentHashMap<>();

    private AccountsStub(HttpServer server, JsonArray users) {
        this.server = server;
        this.users = users;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        this.apiDomain = baseUrl;
    }

    /** Binds 127.0.0.1 on the given port (0 picks a free one) with the users of the data file. */
    public static AccountsStub start(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AccountsStub stub = new AccountsStub(server, data.getAsJsonArray("users"));
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The user an unexpired, unrevoked access token was issued to, or null. */
    public JsonObject userForAccessToken(String token) {
        Access access = token == null ? null : accessTokens.get(token);
        if (access == null || access.expiresAt() < System.currentTimeMillis()) {
            return null;
        }
        return access.user();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = Http.params(exchange, Http.body(exchange));
        if (path.endsWith("/oauth/v2/token/revoke")) {
            revoke(params.get("token"));
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            Http.json(exchange, 200, answer);
        } else if (path.endsWith("/oauth/v2/token") && exchange.getRequestMethod().equals("POST")) {
            Http.json(exchange, 200, token(params));
        } else if (path.endsWith("/oauth/v2/auth") || path.endsWith("/oauth/v2/mobile/auth")) {
            authorize(exchange, params);
        } else if (path.endsWith("/user/info")) {
            userInfo(exchange);
        } else {
            Http.json(exchange, 404, error("invalid_operation_type"));
        }
    }

    /** The hosted login page: signs the chosen user in and redirects with a one-time code. */
    private void authorize(HttpExchange exchange, Map<String, String> params) throws IOException {
        String clientId = params.get("client_id");
        String redirectUri = params.get("redirect_uri");
        if (clientId == null || clientId.isEmpty()) {
            Http.json(exchange, 400, error("invalid_client"));
            return;
        }
        if (redirectUri == null || redirectUri.isEmpty()) {
            Http.json(exchange, 400, error("invalid_redirect_uri"));
            return;
        }
        StringBuilder location = new StringBuilder(redirectUri).append(redirectUri.contains("?") ? '&' : '?');
        JsonObject user = findUser(params.get("login_id"));
        if (user == null || !"code".equals(params.getOrDefault("response_type", "code"))) {
            location.append("error=").append(user == null ? "access_denied" : "unsupported_response_type");
        } else {
            String code = "code." + UUID.randomUUID();
            codes.put(code, new Grant(clientId, redirectUri, params.getOrDefault("scope", ""), user));
            location.append("code=").append(code)
                    .append("&location=").append(user.has("location") ? user.get("location").getAsString() : "us")
                    .append("&accounts-server=").append(URLEncoder.encode(baseUrl, StandardCharsets.UTF_8));
        }
        if (params.get("state") != null) {
            location.append("&state=").append(URLEncoder.encode(params.get("state"), StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Location", location.toString());
        Http.empty(exchange, 302);
    }

    private JsonObject findUser(String loginId) {
        for (JsonElement element : users) {
            JsonObject user = element.getAsJsonObject();
            if (loginId == null || loginId.equalsIgnoreCase(user.get("email").getAsString())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject token(Map<String, String> params) {
        String grantType = params.getOrDefault("grant_type", "");
        String clientId = params.get("client_id");
        JsonObject answer = new JsonObject();
        if (grantType.equals("authorization_code")) {
            Grant grant = codes.remove(params.getOrDefault("code", ""));
            if (grant == null) {
                return error("invalid_code");
            }
            if (!grant.clientId().equals(clientId)) {
                return error("invalid_client");
            }
            String redirectUri = params.get("redirect_uri");
            if (redirectUri != null && !redirectUri.equals(grant.redirectUri())) {
                return error("invalid_redirect_uri");
            }
            String refreshToken = "refresh." + UUID.randomUUID();
            refreshTokens.put(refreshToken, grant);
            answer.addProperty("refresh_token", refreshToken);
            issueAccessToken(answer, refreshToken, grant);
        } else if (grantType.equals("refresh_token")) {
            String refreshToken = params.getOrDefault("refresh_token", "");
            Grant grant = refreshTokens.get(refreshToken);
            if (grant == null) {
                return error("invalid_mobile_code");
            }
            if (clientId != null && !grant.clientId().equals(clientId)) {
                return error("invalid_client");
            }
            String scope = params.get("scope");
            if (scope != null && !scope.isEmpty()) {
                // Scope enhancement: the user's grant holds the scopes asked for from now on.
                grant = new Grant(grant.clientId(), grant.redirectUri(), scope, grant.user());
                refreshTokens.put(refreshToken, grant);
            }
            issueAccessToken(answer, refreshToken, grant);
        } else {
            return error("invalid_grant");
        }
        return answer;
    }

    private void issueAccessToken(JsonObject answer, String refreshToken, Grant grant) {
        String accessToken = "access." + UUID.randomUUID();
        accessTokens.put(accessToken, new Access(refreshToken, grant.user(), System.currentTimeMillis() + ACCESS_TOKEN_MILLIS));
        answer.addProperty("access_token", accessToken);
        answer.addProperty("expires_in", ACCESS_TOKEN_MILLIS);
        answer.addProperty("api_domain", apiDomain);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("scope", grant.scope());
    }

    /** Revoking a refresh token also ends every access token issued from it. */
    private void revoke(String token) {
        if (token != null && refreshTokens.remove(token) != null) {
            accessTokens.values().removeIf(access -> access.refreshToken().equals(token));
        } else if (token != null) {
            accessTokens.remove(token);
        }
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        JsonObject user = userForAccessToken(bearer(exchange.getRequestHeaders().getFirst("Authorization")));
        if (user == null) {
            Http.json(exchange, 401, error("INVALID_OAUTHTOKEN"));
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("ZUID", user.get("zuid").getAsString());
        info.addProperty("Email", user.get("email").getAsString());
        info.addProperty("Display_Name", user.get("full_name").getAsString());
        info.addProperty("First_Name", user.get("first_name").getAsString());
        info.addProperty("Last_Name", user.get("last_name").getAsString());
        Http.json(exchange, 200, info);
    }

    /** The token of an "Authorization: Zoho-oauthtoken T" or "Bearer T" header value. */
    static String bearer(String header) {
        if (header == null) {
            return null;
        }
        int space = header.indexOf(' ');
        return space < 0 ? header : header.substring(space + 1).trim();
    }

    private static JsonObject error(String name) {
        JsonObject error = new JsonObject();
        error.addProperty("error", name);
        return error;
    }

    public static void main(String[] args) throws IOException {
        AccountsStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Path.of(args.length > 1 ? args[1] : "stubs/data/api.json"));
        System.out.println("accounts " + stub.baseUrl);
    }
}
