package com.c3733.sdk.utils;

import android.content.Context;

import com.c3733.sdk.entity.Version;
import com.c3733.sdk.listener.OnInitListener;
import com.game.sdk.core.AppVersion;

/**
 * Hands the init result to the game's listener.
 */
public final class SDKUtil {

    private static OnInitListener initListener;

    public static void setInitListener(OnInitListener listener) {
        initListener = listener;
    }

    public static void initSuccess() {
        if (initListener != null) {
            initListener.initSuccess();
        }
    }

    public static void initFail(String message) {
        if (initListener != null) {
            initListener.initFail(message);
        }
    }

    /**
     * The version of the SDK library in use, read from its /properties resource.
     */
    public static Version getUpdateLibVersion(Context context) {
        return AppVersion.getInstance();
    }
}
