package com.c3733.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.OnInitListener;

/**
 * A game's own part: it calls GameSDK and nothing else. The platform server's address is the
 * game's setting, here given as the "server_url" extra.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String serverUrl = getIntent().getStringExtra("server_url");
        GameSDK.defaultSDK().init(this, serverUrl, "1001", "example-key", "client_7", "default",
                new OnInitListener() {
                    @Override
                    public void initSuccess() {
                        System.out.println("[game] init succeeded");
                    }

                    @Override
                    public void initFail(String message) {
                        System.out.println("[game] init failed: " + message);
                    }
                });
    }
}
