/*
 * Delivers intents to receivers registered in this process. A send picks the receivers whose
 * filter lists the intent's action, then runs their onReceive later on the main thread with the
 * SDK's context. The one shared instance synchronizes registering and sending.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Broadcasts inside the process only: receivers get the intents whose action their filter
 * matches, on the main thread.
 */
public final class LightBroadcastManager {

    private static final LightBroadcastManager instance = new LightBroadcastManager();
    /**
     * Insertion order is kept, so receivers are called in the order they registered; registering
     * one again replaces its filter.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static LightBroadcastManager getInstance() {
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public synchronized void sendBroadcast(final Intent intent) {
        // Targets are picked now, under the lock, so a receiver unregistered before the post runs
        // still gets this intent.
        final List<BroadcastReceiver> targets = new ArrayList<>();
        for (Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet()) {
            if (e.getValue().hasAction(intent.getAction())) {
                targets.add(e.getKey());
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(GameSDK.defaultSDK().getContext(), intent);
                }
            }
        });
    }
}
