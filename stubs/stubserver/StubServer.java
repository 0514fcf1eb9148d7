// Stands in for the app's backend (the proxy hosts' "_client_002" calls, the "json/" IP lookup),
// the Firestore document and the Remote Config values the splash reads: one small server on this
// machine that serves the plain JSON data file stubs/stubserver/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes: POST /_client_002 (form field "token": AES text of a JSON map whose "name" picks the
 * call), POST /_client_002/getServerList (plain fields), GET /json/ (IP lookup),
 * GET /firestore/data108/data (the splash's document) and GET /remoteconfig (Remote Config
 * values). Start: java -cp target/classes:gson.jar stubserver.StubServer [port] [data file].
 */
public class StubServer {
    /** The key CryptoUtil.init stores (AppPrefs tun unit) and CryptoUtil's default IV. */
    static final String DEVICE_KEY = "5ZvcZtjaq4YPNojK";
    static final String DEVICE_IV = "T3ZDTmdsS0hsbXNWYkJObg==";
    /** The key and IV of CryptoUtil.decryptPremium (the plain server list's answer). */
    static final String PREMIUM_KEY = "ba3in5byz08q2ycj";
    static final String PREMIUM_IV = "NGUjBKY2Tyh1zSe8akTpjD==";

    /** Every request the server decoded, in order: its fields, "name" included. */
    public static final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    /** Paths answered 404, as a document that does not exist (e.g. "/firestore/data108/data"). */
    public static final Set<String> absent = ConcurrentHashMap.newKeySet();

    private static HttpServer server;
    private static JsonObject data;

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : "stubs/stubserver/data.json");
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    /** Starts on 127.0.0.1 (port 0 picks a free one) and returns the port it listens on. */
    public static int start(int port) throws IOException {
        return start(port, "stubs/stubserver/data.json");
    }

    public static synchronized int start(int port, String dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.equals("/_client_002")) {
                Map<String, String> fields = new Gson().fromJson(aes(Cipher.DECRYPT_MODE, DEVICE_KEY, DEVICE_IV, form(ex).get("token")), Map.class);
                String name = fields.get("name");
                record(fields);
                if ("__login".equals(name) || "__getServerList".equals(name)) {
                    send(ex, 200, result(DEVICE_KEY, DEVICE_IV));
                } else if ("__review".equals(name) || "__submitServerIP".equals(name) || "__submitISP".equals(name)) {
                    send(ex, 200, "ok");
                } else {
                    send(ex, 400, error(400, "unknown name: " + name));
                }
            } else if (path.equals("/_client_002/getServerList")) {
                Map<String, String> fields = form(ex);
                fields.put("name", "getServerList");
                record(fields);
                send(ex, 200, result(PREMIUM_KEY, PREMIUM_IV));
            } else if (path.equals("/json/")) {
                String address = ex.getRemoteAddress().getAddress().getHostAddress();
                JsonObject locations = data.getAsJsonObject("locations");
                JsonObject location = (locations.has(address) ? locations.getAsJsonObject(address) : locations.getAsJsonObject("*")).deepCopy();
                location.addProperty("query", address);
                send(ex, 200, location.toString());
            } else if ((path.equals("/firestore/data108/data") || path.equals("/remoteconfig")) && !absent.contains(path)) {
                JsonObject doc = new JsonObject();
                doc.addProperty("data", aes(Cipher.ENCRYPT_MODE, DEVICE_KEY, DEVICE_IV, data.get("data").toString()));
                send(ex, 200, doc.toString());
            } else {
                send(ex, 404, error(404, "not found: " + path));
            }
        } catch (Exception e) {
            send(ex, 400, error(400, "bad request: " + e));
        }
    }

    private static void record(Map<String, String> fields) {
        received.add(fields);
        System.out.println("received " + fields);
    }

    /** The ModelDataEnc answer: {"result": AES text of the data file's "data" object}. */
    private static String result(String key, String iv) throws Exception {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", aes(Cipher.ENCRYPT_MODE, key, iv, data.get("data").toString()));
        return answer.toString();
    }

    /** The OnError body: {"code": .., "msg": ..}. */
    private static String error(int code, String msg) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("msg", msg);
        return e.toString();
    }

    /** CryptoUtil's scheme: AES/CBC/PKCS5Padding, 16-byte ISO-8859-1 key, Base64 text. */
    static String aes(int mode, String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.ISO_8859_1), "AES"), new IvParameterSpec(Base64.getMimeDecoder().decode(iv)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
