package com.c3733.sdk.core.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * The one send-code countdown that every code button shares, so a code cannot be asked for again
 * until it ends. It ticks once a second on the main thread.
 */
public final class CountdownManager {

    private static final CountdownManager instance = new CountdownManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds > 0) {
                handler.postDelayed(this, 1000);
            }
            notifyListener();
        }
    };

    public static CountdownManager getInstance() {
        return instance;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return seconds > 0;
    }

    public void start(int total) {
        handler.removeCallbacks(tick);
        seconds = total;
        notifyListener();
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        seconds = 0;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onCountdownTick(seconds);
        }
    }
}
