package com.c3733.sdk.core.common;

import android.content.Context;

import com.c3733.sdk.core.util.SdkLauncher;

/**
 * The channel that the game's package was built for, read once from its APK.
 */
public final class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();
    private String channel;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized String getChannel(Context context) {
        if (channel == null) {
            channel = SdkLauncher.readChannelMeta(context);
        }
        return channel;
    }
}
