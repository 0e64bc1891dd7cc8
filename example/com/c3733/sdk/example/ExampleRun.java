package com.c3733.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.c3733.sdk.stub.PlatformServer;
import com.game.sdk.core.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric against the platform-server stand-in and prints what
 * the SDK shows and keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        PlatformServer server = PlatformServer.start();
        System.out.println("[stand-in] platform server at " + server.baseUrl());
        Intent intent = new Intent().putExtra("server_url", server.baseUrl());
        Robolectric.buildActivity(ExampleGameActivity.class, intent).setup();
        for (int i = 0; i < 300 && SdkConfig.getPublishKey() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        SdkConfig config = SdkConfig.getInstance();
        System.out.println("[sdk] init request seen by the server: " + server.lastRequest("sdk/init.php"));
        System.out.println("[sdk] config: game_id=" + config.gameId + " quick_reg=" + config.quickReg
                + " sms_login=" + config.smsLogin + " is_hw=" + config.isHw + " questions="
                + config.questions.size() + " heartbeat=" + SdkConfig.getHeartbeat() + "s");
        server.stop();
    }
}
