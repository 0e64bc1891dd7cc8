package com.c3733.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.net.ServerUrls;
import com.c3733.sdk.stub.PlatformServer;
import com.c3733.sdk.listener.OnInitListener;
import com.game.sdk.core.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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

    /** The first view under root, depth first, that the condition accepts; fails when there is none. */
    protected static View find(View root, Predicate<View> condition) {
        View found = search(root, condition);
        if (found == null) {
            throw new AssertionError("no such view");
        }
        return found;
    }

    protected static View search(View root, Predicate<View> condition) {
        if (root.isShown() && condition.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view whose text is exactly this. */
    protected static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The shown input whose hint is exactly this. */
    protected static EditText withHint(View root, String hint) {
        return (EditText) find(root, v -> v instanceof EditText && ((EditText) v).getHint() != null
                && hint.equals(((EditText) v).getHint().toString()));
    }

    /** The content of the dialog shown last. */
    protected static View dialogView() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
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
