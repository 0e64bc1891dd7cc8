/*
 * Shows a game driving the SDK only through GameSDK.defaultSDK(). onCreate starts init with the
 * server address taken from the launching intent. Login opens only after init succeeds, and the
 * role is reported only after a successful login. buy and quit are not called from inside this
 * class, so whoever runs the activity has to call them. Every outcome is only printed.
 */
package com.c3733.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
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
        // getStringExtra gives null when the launching intent has no server_url extra, and that
        // value goes to init unchanged.
        String serverUrl = getIntent().getStringExtra("server_url");
        GameSDK.defaultSDK().init(this, serverUrl, "1001", "example-key", "client_7", "default",
                new OnInitListener() {
                    @Override
                    public void initSuccess() {
                        System.out.println("[game] init succeeded");
                        // Login is nested in initSuccess so it never starts before the SDK is
                        // initialised; after initFail nothing further runs.
                        GameSDK.defaultSDK().login(ExampleGameActivity.this, new OnLoginListener() {
                            @Override
                            public void loginSuccess(LoginCallback callback) {
                                System.out.println("[game] logged in: mem_id=" + callback.mem_id
                                        + " user_token=" + callback.user_token);
                                // Called only from loginSuccess, so a cancelled login sends no
                                // role report.
                                reportRole();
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

    /** The game reports its role once the player is in. */
    void reportRole() {
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.roleName = "勇者";
        role.roleLevel = 12;
        role.serverId = "s1";
        role.serverName = "一区";
        // Two outcomes: onSuccess means the server answered, and that answer may still be a
        // refusal, which is why isSuccess is checked before printing ok; onFailure carries a code
        // and message instead of a response.
        GameSDK.defaultSDK().submitRoleInfo(role, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                System.out.println("[game] role report: " + (response.isSuccess() ? "ok" : response.getMessage()));
            }

            @Override
            public void onFailure(int code, String message) {
                System.out.println("[game] role report failed: " + message);
            }
        });
    }

    /** The player's "buy" button. */
    void buy() {
        PayParams params = new PayParams();
        // Per GameSDK.pay the amount is in yuan, so 6 here, with the item code gem_60 passed
        // through pay_params.
        params.amount = 6;
        params.pay_params = "gem_60";
        GameSDK.defaultSDK().pay(this, params, new OnPayListener() {
            @Override
            public void paySuccess(String message) {
                System.out.println("[game] paid: " + message);
            }

            @Override
            public void payError(String message) {
                System.out.println("[game] not paid: " + message);
            }
        });
    }

    /** The player's "quit" button. */
    void quit() {
        // The SDK draws its own exit dialog. onExit means the player chose to leave and onBackGame
        // that they stayed; neither callback finishes this activity.
        GameSDK.defaultSDK().exit(this, new OnExitListener() {
            @Override
            public void onExit() {
                System.out.println("[game] exits");
            }

            @Override
            public void onBackGame() {
                System.out.println("[game] back to the game");
            }
        });
    }
}
