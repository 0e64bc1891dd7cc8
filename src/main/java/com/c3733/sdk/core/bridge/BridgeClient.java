package com.c3733.sdk.core.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.utils.LightBroadcastManager;

import org.json.JSONObject;

/**
 * Talks to the host app that runs the SDK in host mode (the box app, in the same process): a
 * message goes out as an in-process broadcast {@link #ACTION_REQUEST} with the JSON text in
 * {@link #EXTRA_DATA}, and the host answers with {@link #ACTION_RESPONSE}. The answer carries the
 * same "code" as the message and goes to the callback that sent it; a newer message with the same
 * code replaces an older one still waiting.
 */
public final class BridgeClient {

    public static final String ACTION_REQUEST = "action.3733sdk.bridge.request";
    public static final String ACTION_RESPONSE = "action.3733sdk.bridge.response";
    public static final String EXTRA_DATA = "data";

    private static BridgeClient instance;

    private final java.util.Map<Integer, BridgeCallback> pending = new java.util.HashMap<>();
    private BroadcastReceiver receiver;

    public static synchronized BridgeClient getInstance() {
        if (instance == null) {
            instance = new BridgeClient();
        }
        return instance;
    }

    /**
     * Sends a JSON message with a "code" to the host. The callback, when given, gets the host's
     * answer for that code, or onError when the message is not JSON with a code.
     */
    public synchronized void send(String message, BridgeCallback callback) {
        int code;
        try {
            code = new JSONObject(message).getInt("code");
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            return;
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onAnswer(intent.getStringExtra(EXTRA_DATA));
                }
            };
            LightBroadcastManager.getInstance().registerReceiver(receiver, new IntentFilter(ACTION_RESPONSE));
        }
        if (callback != null) {
            pending.put(code, callback);
        }
        LightBroadcastManager.getInstance().sendBroadcast(new Intent(ACTION_REQUEST).putExtra(EXTRA_DATA, message));
    }

    /**
     * An answer without a readable code, or for a code no one waits for, is dropped.
     */
    private void onAnswer(String answer) {
        BridgeCallback callback;
        synchronized (this) {
            int code;
            try {
                code = new JSONObject(answer).getInt("code");
            } catch (Exception e) {
                return;
            }
            callback = pending.remove(code);
        }
        if (callback != null) {
            callback.onResponse(answer);
        }
    }
}
