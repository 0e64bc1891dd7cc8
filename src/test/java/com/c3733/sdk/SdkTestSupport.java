package com.c3733.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.c3733.sdk.core.net.ServerUrls;
import com.c3733.sdk.stub.PlatformServer;
import com.c3733.sdk.listener.OnInitListener;
import com.game.sdk.core.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts the platform-server stand-in and a game Activity for each test.
 */
public abstract class SdkTestSupport {

    protected PlatformServer server;
    protected Activity activity;
    protected String initResult;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkConfig keeps the context of the process's first load; each test is a new process
        Field context = SdkConfig.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, activity.getApplicationContext());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Inits the SDK as a game does; initResult becomes "ok" or "fail:" + message. */
    protected void init(String serverUrl, String appId) throws Exception {
        initResult = null;
        GameSDK.defaultSDK().init(activity, serverUrl, appId, "key-" + appId, "client_7", "default",
                new OnInitListener() {
                    @Override
                    public void initSuccess() {
                        initResult = "ok";
                    }

                    @Override
                    public void initFail(String message) {
                        initResult = "fail:" + message;
                    }
                });
        await(() -> initResult != null);
    }
}
