package com.c3733.sdk.core.speedup;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.AppUtils;
import com.game.sdk.core.SdkConfig;

/**
 * The game speed-up. It runs in the platform's box app, so it is there only when the box app is
 * installed and the box may be used; the speed-up tool ball opens it.
 */
public final class SpeedupManager {

    private static final SpeedupManager instance = new SpeedupManager();

    public static SpeedupManager getInstance() {
        return instance;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(ToastUtil.getBoxPackage()) && !SdkConfig.isBoxRestricted();
    }

    /**
     * Shows what the speed-up does (init's enable_speedup_explain) and opens the box app to run it.
     */
    public void open(Context context) {
        ToastUtil.show(SdkConfig.getInstance().enableSpeedupExplain);
        String packageName = ToastUtil.getBoxPackage();
        if (!TextUtils.isEmpty(packageName)) {
            AppUtils.launchApp(context, packageName);
        }
    }
}
