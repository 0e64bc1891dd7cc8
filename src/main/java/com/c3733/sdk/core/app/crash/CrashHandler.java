/*
 * Keeps the last uncaught crash across process death and sends it at the next start. install puts
 * this handler in front of the current default handler unless that is already a CrashHandler, then
 * sends any crash left in shared preferences. uncaughtException captures the stack trace with
 * device state, writes it as JSON under a single key (a new crash overwrites the old), and passes
 * the exception on. reported removes the stored crash only when its time matches the acknowledged
 * one.
 */
package com.c3733.sdk.core.app.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.c3733.sdk.core.net.SdkApi;

import org.json.JSONObject;

import java.io.File;

/**
 * Catches what the game does not: the crash and the device's state are kept, and the game's own
 * handler (the one before the SDK's) still runs and ends the process. The crash is reported
 * (SdkApi.reportCrash) at the next start, and forgotten once the server took it.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String FILE = "sdk_crash";
    private static final String KEY = "pending";
    /**
     * Application context, so the handler holds no activity.
     */
    private final Context context;
    /**
     * The default handler seen at install time; may be null, and is then skipped.
     */
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    /**
     * Installs the handler once per process, then reports a crash an earlier run kept.
     */
    public static void install(Context context) {
        Context app = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Repeated install calls do not stack handlers while this one is still the default; if
        // another handler was set over it later, a new CrashHandler wraps that one.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app, current));
        }
        CrashInfo pending = load(app);
        if (pending != null) {
            // The stored crash is sent again on each install until reported removes it.
            SdkApi.reportCrash(pending);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            // Failures while capturing or saving are swallowed so the previous handler still
            // receives the exception.
            save(context, capture(context, e));
        } catch (Throwable ignored) {
            // the game's handler runs whatever happens here
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }

    /**
     * The server has the report: it is not sent again.
     */
    public static void reported(Context context, CrashInfo info) {
        CrashInfo pending = load(context);
        // Compared on time only: if a newer crash replaced the stored one, its time differs and it
        // stays pending.
        if (pending != null && pending.getTime() == info.getTime()) {
            context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().remove(KEY).commit();
        }
    }

    static CrashInfo capture(Context context, Throwable e) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, e.g. 312 gives 31.2.
        float temp = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        int scale = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        // Level as a percent of scale, e.g. level 45 with scale 50 gives 90.0. A missing battery
        // intent gives scale 0, so rate is 0 without dividing.
        float rate = scale <= 0 ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100f / scale;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        long disk = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        // Counted as rooted when either su binary exists or the build tags contain test-keys.
        boolean rooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()
                || (Build.TAGS != null && Build.TAGS.contains("test-keys"));
        return new CrashInfo(versionCode, Log.getStackTraceString(e), System.currentTimeMillis(), rooted, temp, rate,
                disk, memory.availMem);
    }

    private static void save(Context context, CrashInfo info) throws Exception {
        JSONObject json = new JSONObject().put("versionCode", info.getVersionCode()).put("info", info.getInfo())
                .put("time", info.getTime()).put("rooted", info.isRooted()).put("batteryTemp", info.getBatteryTemp())
                .put("batteryAvailRate", info.getBatteryAvailRate()).put("diskAvailBytes", info.getDiskAvailBytes())
                .put("ramAvailBytes", info.getRamAvailBytes());
        // commit, not apply: the process ends right after
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY, json.toString()).commit();
    }

    private static CrashInfo load(Context context) {
        String text = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Any missing field or unparsable text yields null, as if nothing were pending; the
            // stored text is left in place.
            return new CrashInfo(json.getInt("versionCode"), json.getString("info"), json.getLong("time"),
                    json.getBoolean("rooted"), (float) json.getDouble("batteryTemp"), (float) json.getDouble("batteryAvailRate"),
                    json.getLong("diskAvailBytes"), json.getLong("ramAvailBytes"));
        } catch (Exception e) {
            return null;
        }
    }
}
