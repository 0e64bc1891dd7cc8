package com.c3733.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;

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
                        GameSDK.defaultSDK().login(ExampleGameActivity.this, new OnLoginListener() {
                            @Override
                            public void loginSuccess(LoginCallback callback) {
                                System.out.println("[game] logged in: mem_id=" + callback.mem_id
                                        + " user_token=" + callback.user_token);
                            }

                            @Override
                            public void loginCancel() {
                                System.out.println("[game] login cancelled");
                            }
                        });
                    }

                    @Override
                    public void initFail(String message) {
                        System.out.println("[game] init failed: " + message);
                    }
                });
    }
}
