package network.api.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server: a small HTTP server on 127.0.0.1 that answers the proxies
 * request from a JSON config, accepts proxy-health reports signed with its own tokens and serves
 * the server message's image.
 * <p>
 * Routes:
 * <ul>
 * <li>POST /proxies (body a ProxiesRequest {key, u, rts, kss, iu, vld}): a ProxiesResponse. A vld
 * below minVersion gives {"successful":false,"reason":"Not valid apk"}. Otherwise token, sets,
 * checklist, sr and the ad units are encrypted as the app's Security.decrypt expects
 * (AES/ECB/PKCS5Padding, key = cipherKey's UTF-8 bytes, Base64 text); the rest is copied.</li>
 * <li>POST /proxies/health with "Authorization: Bearer &lt;jwt&gt;": 200 and recorded when the
 * token's HS256 signature verifies with secret, else 401.</li>
 * <li>GET /message.png: message.png from the config's folder (or stubs/network/api/server/).</li>
 * </ul>
 * Config (see sample-config.json):
 * <pre>
 * minVersion          int, lowest accepted vld
 * secret              HMAC-SHA256 key of the tokens
 * cipherKey           16 chars, the app's BuildVars.CIPHER_KEY
 * token               {ifi, mode, ao, ovv, aotl}: the token's claims (jti is added per request)
 * serverId            int
 * proxies, checkList  [{id, server, port, secret}]: sent encrypted as sets and checklist
 * vpnServer           {name, config, password}: sent encrypted as sr
 * adUnits             {appOpenAdUnit, interstitialAdUnit, nativeAdUnit, backNativeAdUnit, bannerAdUnit,
 *                      interstitialOpenAppAdUnit, nativeOpenAppAdUnit, nativeIntermediateAdUnit}: plain
 *                     strings, each sent encrypted under its own key
 * ads {places, type}, interstitialAds {show, gap}, openAppAds {show, gap}, openAppAdType, nativeAdType,
 * intermediateAdType, openAppExpireTime, skipOpenApp, skipIntermediate, backNativeAd, showSponsor,
 * sponsor, filters [{id, flags, title}], message {title, icon, body, button, action, target, mode,
 * image, force, oneTime, show, uniqueId}: copied as they are; a message image starting with "/" is
 * sent as this server's URL of that path.
 * </pre>
 */
public class ApiServer {

    private static final String[] COPIED_FIELDS = {"serverId", "ads", "interstitialAds", "openAppAds",
            "openAppAdType", "nativeAdType", "intermediateAdType", "openAppExpireTime", "skipOpenApp",
            "skipIntermediate", "backNativeAd", "showSponsor", "sponsor", "filters"};

    private static final String[] AD_UNITS = {"appOpenAdUnit", "interstitialAdUnit", "nativeAdUnit",
            "backNativeAdUnit", "bannerAdUnit", "interstitialOpenAppAdUnit", "nativeOpenAppAdUnit",
            "nativeIntermediateAdUnit"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject config;
    private final Path configDir;
    private final HttpServer server;
    private final List<String> health = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(String configPath, int port) throws IOException {
        Path path = Paths.get(configPath).toAbsolutePath();
        config = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        configDir = path.getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/proxies", this::handleProxies);
        server.createContext("/proxies/health", this::handleHealth);
        server.createContext("/message.png", this::handleImage);
    }

    public static ApiServer start(String configPath, int port) throws IOException {
        ApiServer apiServer = new ApiServer(configPath, port);
        apiServer.server.start();
        return apiServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies of the health reports accepted so far, oldest first.
     */
    public List<String> recordedHealth() {
        synchronized (health) {
            return new ArrayList<>(health);
        }
    }

    private void handleProxies(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/proxies")) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", "Bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body;
        try {
            body = gson.toJson(buildResponse(request));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject buildResponse(JsonObject request) throws GeneralSecurityException {
        JsonObject response = new JsonObject();
        int vld = has(request, "vld") ? request.get("vld").getAsInt() : 0;
        if (vld < config.get("minVersion").getAsInt()) {
            response.addProperty("successful", false);
            response.addProperty("reason", "Not valid apk");
            return response;
        }
        response.addProperty("successful", true);

        // A registered user keeps its id; anyone else gets a new one.
        boolean iu = has(request, "iu") && request.get("iu").getAsBoolean();
        String u = has(request, "u") ? request.get("u").getAsString() : "";
        JsonObject claims = config.getAsJsonObject("token").deepCopy();
        claims.addProperty("jti", iu && !u.isEmpty() ? u : UUID.randomUUID().toString());
        response.addProperty("token", encrypt(sign(claims)));

        response.addProperty("sets", encrypt(gson.toJson(config.get("proxies"))));
        response.addProperty("checklist", encrypt(gson.toJson(config.get("checkList"))));
        response.addProperty("sr", encrypt(gson.toJson(config.get("vpnServer"))));
        JsonObject adUnits = config.getAsJsonObject("adUnits");
        for (String name : AD_UNITS) {
            if (adUnits != null && has(adUnits, name)) {
                response.addProperty(name, encrypt(adUnits.get(name).getAsString()));
            }
        }

        for (String name : COPIED_FIELDS) {
            if (config.has(name)) {
                response.add(name, config.get(name).deepCopy());
            }
        }
        if (config.has("message")) {
            JsonObject message = config.getAsJsonObject("message").deepCopy();
            if (has(message, "image") && message.get("image").getAsString().startsWith("/")) {
                message.addProperty("image", getBaseUrl() + message.get("image").getAsString().substring(1));
            }
            response.add("message", message);
        }
        return response;
    }

    private void handleHealth(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            send(exchange, 405, "text/plain", "Method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = readBody(exchange);
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        boolean valid;
        try {
            valid = authorization != null && authorization.startsWith("Bearer ")
                    && verify(authorization.substring("Bearer ".length()).trim());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        if (!valid) {
            send(exchange, 401, "application/json; charset=utf-8", "{\"error\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        health.add(body);
        System.out.println("proxy health: " + body);
        send(exchange, 200, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        Path image = configDir.resolve("message.png");
        if (!Files.exists(image)) {
            image = Paths.get("stubs/network/api/server/message.png");
        }
        if (!exchange.getRequestMethod().equals("GET") || !Files.exists(image)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(image));
    }

    /**
     * An HS256 JWT of the claims: base64url(header).base64url(payload).base64url(signature).
     */
    private String sign(JsonObject claims) throws GeneralSecurityException {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + encoder.encodeToString(hmac(header + "." + payload));
    }

    private boolean verify(String token) throws GeneralSecurityException {
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) {
            return false;
        }
        byte[] signature;
        try {
            signature = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return MessageDigest.isEqual(signature, hmac(parts[0] + "." + parts[1]));
    }

    private byte[] hmac(String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(config.get("secret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The reverse of the app's Security.decrypt.
     */
    private String encrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(config.get("cipherKey").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean has(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && !element.isJsonNull();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments: config path (default the sample config) and port (default 8080).
     */
    public static void main(String[] args) throws IOException {
        String configPath = args.length > 0 ? args[0] : "stubs/network/api/server/sample-config.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ApiServer apiServer = start(configPath, port);
        System.out.println("API server stand-in at " + apiServer.getBaseUrl());
    }
}
