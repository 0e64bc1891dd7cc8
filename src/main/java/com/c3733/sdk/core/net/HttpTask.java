/*
 * Each request runs as one task on a shared thread pool. post sends the body, readReply collects
 * the text, openData can swap a sealed data string for its decrypted value, and deliver hands the
 * result back through a main-thread handler. The two flags decide on their own whether successes
 * and failures reach the callback, so with both false nothing is called back.
 */
package com.c3733.sdk.core.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.Logger;
import com.game.sdk.core.CoreApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Posts a JSON body to an sdk/*.php endpoint off the main thread. The reply is the envelope; its
 * "data", when the server sealed it (a string), is opened with the public key from init. The
 * callback runs on the main thread: success when innerCallback is set, failures when
 * outerCallback is set.
 */
final class HttpTask {

    /**
     * A cached pool adds a thread when all are busy and reuses idle ones, so requests do not queue
     * behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so deliver's callbacks run on the UI thread whichever worker
     * finished.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String body;
    private final boolean enableCrypto;
    private final boolean innerCallback;
    private final boolean outerCallback;
    private final ApiCallback callback;

    HttpTask(String url, String body, boolean enableCrypto, boolean innerCallback, boolean outerCallback,
            ApiCallback callback) {
        this.url = url;
        this.body = body;
        this.enableCrypto = enableCrypto;
        this.innerCallback = innerCallback;
        this.outerCallback = outerCallback;
        this.callback = callback;
    }

    void execute() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = post(url, "application/json; charset=utf-8", body);
                    // With crypto on, a reply that is not a JSON object throws here and is
                    // reported as a network failure.
                    final String reply = enableCrypto ? openData(text) : text;
                    if (innerCallback) {
                        // On success the code and message go unused: deliver picks onSuccess
                        // because the text is non-null.
                        deliver(callback, reply, 0, null);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                    if (outerCallback) {
                        deliver(callback, null, -1, Strings.networkError);
                    }
                }
            }
        });
    }

    private static String openData(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        String data = json.optString("data");
        // Only a non-empty string is decrypted. An object, an array or a missing data is left as
        // it is. For example {"code":1,"data":"<sealed>"} becomes {"code":1,"data":{...}}, with
        // the decrypted text parsed as a JSON value.
        if (json.opt("data") instanceof String && !TextUtils.isEmpty(data)) {
            json.put("data", new JSONTokener(SdkApi.decryptResponse(data)).nextValue());
        }
        return json.toString();
    }

    /**
     * Runs the callback on the main thread: with the reply text, or with the failure.
     */
    static void deliver(final ApiCallback callback, final String text, final int code, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null text is the failure signal, so a success must never be delivered with
                // null text.
                if (text != null) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * One POST; the init cookie goes along once there is one.
     */
    static String post(String address, String contentType, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        // Read on every call, so a cookie stored after init goes with each later request.
        String cookie = CoreApi.getSdkParam().cookie;
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = conn.getOutputStream()) {
            // The body is written as UTF-8 whatever charset contentType names.
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return readReply(conn, address);
    }

    /**
     * The reply text; a status other than 200 throws.
     */
    static String readReply(HttpURLConnection conn, String address) throws Exception {
        try {
            int status = conn.getResponseCode();
            // Only 200 passes; any other code, even another 2xx, throws before the body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + status + " " + address);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                // The whole reply is held in memory and decoded as UTF-8 whatever charset the
                // server declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs whether reading succeeded or threw, including the non-200 throw above.
            conn.disconnect();
        }
    }

    /**
     * Runs any task on the same pool as the requests, off the main thread.
     */
    static void run(Runnable task) {
        executor.execute(task);
    }
}
