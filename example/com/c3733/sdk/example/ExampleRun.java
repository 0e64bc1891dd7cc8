/*
 * Runs ExampleGameActivity end to end under Robolectric against a local PlatformServer. It seeds
 * the server with a setting and an account, then launches the game with the server's base URL. It
 * then plays the player: it clicks through the SDK's login dialog, buys, closes the cashier with
 * the back key and quits through the exit dialog. The SDK finishes its work later than the calls
 * that start it, so each step sleeps briefly and drains the main looper until a visible state
 * change or a round limit. The find, first and texts helpers walk view trees to locate and print
 * views.
 */
package com.c3733.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.stub.PlatformServer;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account2.LoginPanel;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // Seeded before the game launches so the init and login requests already see them.
        server.settings.put("is_hw", true);
        server.accounts.add("player1", "secret1");
        Intent intent = new Intent().putExtra("server_url", server.baseUrl());
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class, intent).setup().get();
        // Up to 300 rounds of 10 ms (about 3 s) until SdkConfig holds a publish key, taken here as
        // init having finished; idling each round lets callbacks posted to the main thread run.
        for (int i = 0; i < 300 && SdkConfig.getPublishKey() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One extra idle runs anything posted after the last round, such as the login dialog
        // opened from initSuccess.
        shadowOf(Looper.getMainLooper()).idle();
        SdkConfig config = SdkConfig.getInstance();
        System.out.println("[sdk] init request seen by the server: " + server.lastRequest("sdk/init.php"));
        System.out.println("[sdk] config: game_id=" + config.gameId + " quick_reg=" + config.quickReg
                + " sms_login=" + config.smsLogin + " is_hw=" + config.isHw + " questions="
                + config.questions.size() + " heartbeat=" + SdkConfig.getHeartbeat() + "s");
        // the player: the login dialog's button, then account and password
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("[sdk] shows the login dialog: " + texts(dialog, new StringBuilder()));
        // find returns null when no shown view has this exact text or hint, and the click would
        // then throw NullPointerException.
        find(dialog, "登录 / 注册").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looking up the form by class name narrows the next searches to its fields, so
        // same-labelled views elsewhere in the dialog are not matched.
        View form = find(dialog, LoginPanel.class.getName());
        ((EditText) find(form, "请输入账号")).setText("player1");
        ((EditText) find(form, "请输入密码")).setText("secret1");
        // Polls up to about 3 s until the core session has a sub-account, taken as login done,
        // then idles 100 more rounds so the role report can go out.
        find(form, "登录").performClick();
        for (int i = 0; i < 300 && CoreApi.getCoreApi().session.subAccount == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(100);

        // the player buys: the SDK orders, then asks the system for its cashier, which the player closes
        game.buy();
        idle(100);
        // Robolectric records started activities without launching them, so the cashier intent is
        // taken here and built by hand; null means nothing was started and the cashier step is
        // skipped.
        Intent cashier = shadowOf(game.getApplication()).getNextStartedActivity();
        if (cashier != null) {
            SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, cashier).setup().get();
            WebView page = (WebView) first(screen.getWindow().getDecorView(), WebView.class);
            System.out.println("[sdk] shows the cashier page " + (page == null ? "" : shadowOf(page).getLastLoadedUrl()));
            // A down then an up event, as a real key press sends; SDKActivity offers onKeyDown to
            // its screen first.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle(100);
        }

        // the player quits through the SDK's exit dialog
        game.quit();
        idle(10);
        View exit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("[sdk] shows the exit dialog: " + texts(exit, new StringBuilder()));
        // The exit dialog's leave button is found by its label from Strings.
        find(exit, Strings.exitGame).performClick();
        idle(100);
        server.stop();
    }

    /**
     * Lets time pass while the main looper runs: each round sleeps 10 ms and idles once, so 100
     * rounds is about 1 s.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown view whose text, hint or class name is this. */
    private static View find(View v, String key) {
        // A view that is not shown is skipped with its whole subtree, so hidden panels carrying
        // the same labels never match.
        if (!v.isShown()) {
            return null;
        }
        // Matches on class name, or on a TextView's text or hint; String.valueOf turns a null hint
        // into the text null. The search is depth-first and the first match in child order wins.
        if (v.getClass().getName().equals(key) || v instanceof TextView
                && (key.equals(((TextView) v).getText().toString())
                || key.equals(String.valueOf(((TextView) v).getHint())))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the given type, shown or not; null when there is
     * none.
     */
    private static View first(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static StringBuilder texts(View v, StringBuilder out) {
        // Appends each shown, non-empty TextView's text in brackets, in tree order, and returns
        // the same builder it was given.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
