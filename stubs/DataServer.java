/*
 * Stand-in for the tourism data server and the app version server, which can't be had here.
 * It serves the data file beside it (data.json) on this machine, for the tests and the start command.
 *  - POST /tourism/data?key=..&id=..  recovers the access key with the app's AES scheme and answers
 *    status "false" when it is not the key this server was given, else status "true" with the data arrays.
 *  - GET /tourism/version?..&Platform=..&packageid=..  answers appVersionDetails for that package and platform.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataServer {

    /** The port that the app's strings webUrl and GetMobileAppVersionUrl name on localhost. */
    public static final int PORT = 18642;
    /** The key the app and the server share for the access key's AES. */
    static final String SHARED_SECRET = "YOUR_SECRET_KEY";
    static final String[] DATA_ARRAYS = {"contacts", "dosnDonts", "howToReach", "placeSpotMain", "stay"};

    private final HttpServer server;
    private final String accessKey;
    private final File dataFile;

    public DataServer(String accessKey, File dataFile) throws IOException {
        this.accessKey = accessKey;
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/tourism/data", this::handleData);
        server.createContext("/tourism/version", this::handleVersion);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handleData(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange);
            JSONObject answer = new JSONObject();
            boolean allowed = accessKey.equals(decrypt(query.get("key")));
            answer.put("status", new JSONArray().put(new JSONObject()
                    .put("status", allowed ? "true" : "false")
                    .put("message", allowed ? "Data sent" : "Access denied: unknown access key")));
            if (allowed) {
                JSONObject data = readData();
                for (String name : DATA_ARRAYS) {
                    answer.put(name, data.getJSONArray(name));
                }
            }
            send(exchange, 200, answer.toString());
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private void handleVersion(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = parseQuery(exchange);
            JSONArray details = new JSONArray();
            JSONObject forPackage = readData().getJSONObject("versions").optJSONObject(String.valueOf(query.get("packageid")));
            JSONObject version = forPackage == null ? null : forPackage.optJSONObject(String.valueOf(query.get("Platform")));
            if (version != null) {
                details.put(version);
            }
            send(exchange, 200, new JSONObject().put("appVersionDetails", details).toString());
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    private JSONObject readData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Reverses the app's encrypt(): Base64 of AES/CBC/PKCS5 with key and IV from the shared secret. */
    static String decrypt(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] keyBytes = Arrays.copyOf(SHARED_SECRET.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> parseQuery(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    query.put(pair.substring(0, split), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
