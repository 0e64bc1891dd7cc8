package com.c3733.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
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

    /** Idles the main looper until the condition holds, or fails after 10 s; a view not there yet counts as not yet. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition)) {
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

    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (AssertionError notYet) {
            return false;
        }
    }

    /** The reply that the call hands its callback. */
    protected static ApiResponse ask(java.util.function.Consumer<ApiCallback> call) throws Exception {
        final ApiResponse[] got = new ApiResponse[1];
        call.accept(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                got[0] = response;
            }
        });
        await(() -> got[0] != null);
        return got[0];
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

    /** The content of the latest dialog still showing that holds a view of this type (spinners shown later are passed over). */
    protected static View dialogWith(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View root = shown.get(i).getWindow().getDecorView();
            if (shown.get(i).isShowing() && search(root, type::isInstance) != null) {
                return root;
            }
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    /** Clicks the view, or its nearest parent that takes clicks, as a finger on it would (rows around a label). */
    protected static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target);
    }

    /**
     * Logs in through GameSDK's dialog and its account form (set server.settings "is_hw" true before init) with an
     * account the stand-in has; returns the member id the game was given.
     */
    protected String loginAs(String name, String password) throws Exception {
        final String[] member = new String[1];
        GameSDK.defaultSDK().login(activity, new com.c3733.sdk.listener.OnLoginListener() {
            @Override
            public void loginSuccess(com.c3733.sdk.listener.LoginCallback callback) {
                member[0] = callback.mem_id;
            }

            @Override
            public void loginCancel() {
            }
        });
        click(withText(dialogView(), "登录 / 注册"));
        View form = find(dialogView(), v -> v instanceof com.c3733.sdk.core.ui.account2.LoginPanel);
        withHint(form, "请输入账号").setText(name);
        withHint(form, "请输入密码").setText(password);
        click(withText(form, "登录"));
        await(() -> member[0] != null);
        return member[0];
    }

    /** Taps the float ball that login put on the game's window; returns the float menu dialog's content. */
    @SuppressWarnings("unchecked")
    protected static View openFloatMenu() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View v : new java.util.ArrayList<>((java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
            if (v instanceof com.c3733.sdk.core.ui.floatview.view.FloatBallView) {
                click(v);
                return dialogWith(com.c3733.sdk.core.ui.floatview.FloatMenuView.class);
            }
        }
        throw new AssertionError("no float ball");
    }

    /** The shown view with exactly this text under root, scrolling the lists under root row by row until it is laid out. */
    protected static View rowWithText(View root, String text) {
        View found = searchRow(root, text);
        if (found == null) {
            throw new AssertionError("no row with " + text);
        }
        return found;
    }

    /** As rowWithText, but null when no row has the text (a list's rows are laid out afresh first). */
    protected static View searchRow(View root, String text) {
        Predicate<View> hasText = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
        java.util.List<android.widget.ListView> lists = new java.util.ArrayList<>();
        search(root, v -> v instanceof android.widget.ListView && lists.add((android.widget.ListView) v) && false);
        for (android.widget.ListView list : lists) {
            relayout(list);
        }
        View found = search(root, hasText);
        for (android.widget.ListView list : lists) {
            for (int i = 0; found == null && i < list.getCount(); i++) {
                list.setSelection(i);
                relayout(list);
                found = search(root, hasText);
            }
        }
        return found;
    }

    /** A finger pulls the list down from its top by most of its height, as a user asks it to load again. */
    protected static void pullDown(android.widget.ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        int bottom = list.getHeight() - 5;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 50, bottom / 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, 50, bottom, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, bottom, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list's rows out again now, as the next frame would (after a scroll or new data). */
    protected static void relayout(android.widget.ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The float ball that a login shows lives in the SDK's statics: it goes with the test's main looper. */
    @After
    public void takeTheFloatBallAway() {
        com.c3733.sdk.core.manager.FloatManager.getInstance().hide();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one send-code countdown lives in the SDK's statics too: a code sent in one test must not block the next. */
    @After
    public void stopTheSharedCountdown() {
        com.c3733.sdk.core.countdown.CountdownManager.getInstance().setListener(null);
        com.c3733.sdk.core.countdown.CountdownManager.getInstance().stop();
    }
}
