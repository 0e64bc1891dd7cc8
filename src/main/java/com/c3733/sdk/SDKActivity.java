/*
 * One host activity runs any SDK screen. The class named by the proxy_type extra is created by
 * reflection and attached to this activity. It is then forwarded activity results, key presses,
 * focus and configuration changes.
 */
package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.core.BaseActivity;

/**
 * The one Activity that the game declares for the SDK: it runs the SDK screen named by the
 * "proxy_type" extra and hands it its calls.
 */
public class SDKActivity extends Activity {

    private BaseActivity screen;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            // Any failure ends the activity and leaves screen null, which is why every forwarder
            // checks it. This covers a missing extra (Class.forName(null) throws), an unknown
            // class, no public no-arg constructor, or a class that is not a BaseActivity.
            screen = (BaseActivity) Class.forName(getIntent().getStringExtra("proxy_type")).newInstance();
        } catch (Exception e) {
            finish();
            return;
        }
        screen.attach(this, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (screen != null) {
            screen.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen gets the key first; default handling, such as back finishing the activity,
        // runs only when it returns false.
        return (screen != null && screen.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (screen != null) {
            screen.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (screen != null) {
            screen.onConfigurationChanged(newConfig);
        }
    }
}
