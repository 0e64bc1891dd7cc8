// Stand-in for the SDK's platform server (sign-in, accounts, billing, content), which cannot be had.
// Written from the SDK's own wire protocol only: JDK HttpServer + JDK crypto + org.json.
package com.c3733.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PlatformServer {

    /** Takes the decrypted request JSON, returns the reply envelope {"code","msg","data"}. */
    public interface Handler {
        JSONObject handle(JSONObject request) throws Exception;
    }

    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Route table: path without leading "/" and without query string -> handler. Tests may add to it. */
    public final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** Takes a raw request body (a multipart upload) and its Content-Type, returns the plain reply envelope. */
    public interface RawHandler {
        JSONObject handle(byte[] body, String contentType) throws Exception;
    }

    /** Paths answered from the raw body, as uploads are: path -> handler. */
    public final Map<String, RawHandler> rawRoutes = new ConcurrentHashMap<>();
    /** SDK-family paths whose reply "data" is sent as plain JSON instead of RSA-encrypted. */
    public final Set<String> plainDataPaths = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** Settings handed out by init; tests may change them before a request. */
    public final JSONObject settings = new JSONObject();
    /** The accounts and sessions the server keeps. */
    public final Accounts accounts;
    public final Content content;
    public final Payments payments;
    public final Session session;
    public final Users users;
    public final Security security;

    private final KeyPair keys;
    private final String publicKeyB64;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, JSONObject> lastRequests = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> lastForms = new ConcurrentHashMap<>();

    private PlatformServer() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        publicKeyB64 = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        defaultSettings();
        registerRoutes();
        accounts = new Accounts(this);
        content = new Content(this);
        payments = new Payments(this);
        session = new Session(this);
        users = new Users(this);
        security = new Security(this);
    }

    public static PlatformServer start() {
        try {
            PlatformServer s = new PlatformServer();
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("platform server stand-in failed to start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Last decrypted request JSON for a path such as "api/game/read" or "sdk/init.php", or null. */
    public JSONObject lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** Last API-family form exactly as received (URL-decoded field values), or null. */
    public Map<String, String> lastRawForm(String path) {
        return lastForms.get(path);
    }

    public static void main(String[] args) throws Exception {
        PlatformServer s = start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- settings and routes

    private void defaultSettings() throws Exception {
        String base = baseUrl();
        settings.put("config", new JSONObject()
                .put("enable_speedup", false).put("enable_speedup_explain", "")
                .put("state", "1").put("first_time", 0).put("require_bind", 2).put("record_time", 0));
        settings.put("game_id", "20006000");
        settings.put("illegal", 0);
        settings.put("quick_reg", 1);
        settings.put("access_tracking_io", false);
        String[] pages = {"ptb", "gold", "svip", "cwk", "sqk", "more", "recycle", "kefu", "feedback"};
        for (String p : pages) settings.put(p + "_url", base + "web/" + p);
        settings.put("question_list", new JSONArray()
                .put(new JSONObject().put("id", 1).put("title", "您母亲的名字？"))
                .put(new JSONObject().put("id", 2).put("title", "您的出生地？")));
        settings.put("is_hw", false);
        settings.put("sms_login", 1);
        settings.put("email_login", 1);
        settings.put("bang_email", false);
        settings.put("exit_pop", new JSONArray());
        settings.put("flating_ball", "");
        settings.put("svip_desc", "");
        settings.put("sqk_desc", "");
        settings.put("first_open_reg", false);
        settings.put("heartbeat", 60);
        settings.put("sdk_close_notice", new JSONObject());
        settings.put("use_email_code", 1);
        settings.put("email_suffix", new JSONArray().put("qq.com").put("163.com").put("gmail.com"));
    }

    private void registerRoutes() {
        plainDataPaths.add("sdk/init.php");
        routes.put("sdk/init.php", req -> {
            if (req.optString("appId").isEmpty() || req.optString("appKey").isEmpty()) {
                return fail("参数错误");
            }
            JSONObject data;
            synchronized (settings) {
                data = new JSONObject(settings.toString());
            }
            byte[] cookie = new byte[16];
            RANDOM.nextBytes(cookie);
            return ok(data.put("rsa", publicKeyB64).put("f", hex(cookie)));
        });
    }

    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 1).put("msg", "成功").put("data", data);
    }

    public static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("code", 0).put("msg", msg);
    }

    // ---------------------------------------------------------------- dispatch

    private static boolean isApiFamily(String path) {
        return path.startsWith("api/") || path.equals("web/feedback/inform");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            byte[] body = ex.getRequestBody().readAllBytes();
            RawHandler raw = rawRoutes.get(path);
            if (raw != null) send(ex, 200, "application/json; charset=utf-8",
                    raw.handle(body, ex.getRequestHeaders().getFirst("Content-Type")).toString().getBytes(StandardCharsets.UTF_8));
            else if (isApiFamily(path)) serveApi(ex, path, body);
            else serveSdk(ex, path, body);
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JSONObject dispatch(String path, JSONObject req) throws Exception {
        lastRequests.put(path, req);
        Handler h = routes.get(path);
        return h == null ? fail("未知接口") : h.handle(req);
    }

    /** SDK family: JSON body, maybe wrapped as {"data": RSA-public-encrypted B64}; reply data RSA-private-encrypted. */
    private void serveSdk(HttpExchange ex, String path, byte[] body) throws Exception {
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            if (!req.has("action") && req.opt("data") instanceof String) {
                byte[] plain = rsa(Cipher.DECRYPT_MODE, keys.getPrivate(),
                        Base64.getDecoder().decode(req.getString("data")), 256);
                req = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            }
            reply = dispatch(path, req);
        } catch (Exception e) {
            reply = fail("参数错误");
        }
        if (reply.has("data") && !plainDataPaths.contains(path)) {
            byte[] data = String.valueOf(reply.get("data")).getBytes(StandardCharsets.UTF_8);
            reply.put("data", Base64.getEncoder().encodeToString(
                    rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), data, 245)));
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** API family: form code=112&data&key&iv; AES key/iv RSA-public-encrypted; reply is B64 AES of the envelope. */
    private void serveApi(HttpExchange ex, String path, byte[] body) throws Exception {
        Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
        lastForms.put(path, form);
        byte[] key;
        byte[] iv;
        JSONObject req;
        try {
            if (!"112".equals(form.get("code"))) throw new IllegalArgumentException("code");
            Base64.Decoder b64 = Base64.getDecoder();
            key = rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), b64.decode(form.get("key")), 256);
            iv = rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), b64.decode(form.get("iv")), 256);
            if (key.length != 32 || iv.length != 16) throw new IllegalArgumentException("key/iv size");
            byte[] plain = aes(Cipher.DECRYPT_MODE, key, iv, b64.decode(form.get("data")));
            req = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 400, "text/plain; charset=utf-8", "bad request".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject reply;
        try {
            reply = dispatch(path, req);
        } catch (Exception e) {
            reply = fail("服务器错误");
        }
        byte[] enc = aes(Cipher.ENCRYPT_MODE, key, iv, reply.toString().getBytes(StandardCharsets.UTF_8));
        send(ex, 200, "text/plain; charset=utf-8", Base64.getEncoder().encode(enc));
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** RSA/ECB/PKCS1Padding over input split into blocks of at most blockSize bytes, outputs concatenated. */
    static byte[] rsa(int mode, Key key, byte[] in, int blockSize) throws Exception {
        Cipher c = Cipher.getInstance(RSA);
        c.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < in.length; off += blockSize) {
            out.write(c.doFinal(Arrays.copyOfRange(in, off, Math.min(in.length, off + blockSize))));
        }
        return out.toByteArray();
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance(AES);
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(in);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
