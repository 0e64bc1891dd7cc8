package com.game.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * A screen of the SDK that runs inside the SDKActivity proxy: the proxy is the real Activity and
 * hands its calls on; the screen reaches it through getActivity().
 */
public abstract class BaseActivity extends Activity {

    private Activity host;

    public final void attach(Activity host, Bundle bundle) {
        this.host = host;
        onCreate(bundle);
    }

    public Activity getActivity() {
        return host;
    }

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    public void setContentView(View view) {
        host.setContentView(view);
    }

    @Override
    public void finish() {
        host.finish();
    }

    public void setPortrait() {
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
