/*
 * Robolectric tests that start the SDK against the in-process test server, sign in and then check
 * what the player sees and what the server records across a game session: role reports, underage
 * heartbeats, the exit dialog, startup notices, daily news, popups and game-id lookup. Each test
 * first seeds `server.settings` or `server.session`, then calls `init` (directly or through
 * `restart`) and usually `loginAs`, and asserts on dialogs found through `ShadowDialog` and on the
 * requests the server stored. The setup creates the player1 account and logs out, so every test
 * starts signed out. Callback outcomes are appended in order to `heard`, and tests read them back
 * by index.
 */
package com.c3733.sdk.core.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.model.ExitPop;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.dialog.PopupDialog;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;
import com.c3733.sdk.core.ui.item.ActivityItemView;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.params.RoleInfo;
import com.game.sdk.core.SdkConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends SdkTestSupport {

    /**
     * Outcomes from `reply` and the exit listener, in the order they arrive; tests assert by
     * position, e.g. `heard.get(1)` is the second outcome.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The server-side JSON for player1 as returned by `add`; tests read fields the server writes
     * into it (role, userId) and set flags on it (underage).
     */
    private JSONObject account;

    @Before
    public void player() throws Exception {
        // Every login reply copies this setting back to the SDK as `is_hw`.
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        // Starts each test signed out; the role test relies on this when its first submit must
        // fail with the login-required message.
        GameSDK.defaultSDK().logout();
    }

    /**
     * Maps each outcome to one string: "ok", "refused:<message>" when the response is not a
     * success, or "failed:<code>:<message>"; a submit made before login gives "failed:-1:"
     * followed by `Strings.loginRequired`.
     */
    private final ApiCallback reply = new ApiCallback() {
        @Override
        public void onSuccess(ApiResponse response) {
            heard.add(response.isSuccess() ? "ok" : "refused:" + response.getMessage());
        }

        @Override
        public void onFailure(int code, String message) {
            heard.add("failed:" + code + ":" + message);
        }
    };

    /** Whether a dialog that shows now holds this text. */
    private static boolean showing(String text) {
        // Runs pending main-thread work first, so dialogs posted by callbacks are on screen before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Closed dialogs stay in `getShownDialogs`, so `isShowing` is checked to count only
            // those still open.
            if (dialog.isShowing() && search(dialog.getWindow().getDecorView(), v -> v instanceof TextView
                    && text.equals(((TextView) v).getText().toString())) != null) {
                return true;
            }
        }
        return false;
    }

    /** How many dialogs shown so far, open or closed, held this text. */
    private static int timesShown(String text) {
        int n = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Adds at most 1 per dialog, even if the text appears twice in it; closed dialogs
            // still count, which is how the tests prove a notice was not shown again.
            n += holds(dialog.getWindow().getDecorView(), text) ? 1 : 0;
        }
        return n;
    }

    /**
     * Depth-first search. The loop condition tests for `ViewGroup`, so a leaf view skips the loop
     * and returns false unless it matched above.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Init again, as at the game's next start, and let what init starts finish. */
    private void restart() throws Exception {
        init(server.baseUrl(), "1001");
        // Waits until the toutiao request reaches the server, or until `SdkConfig` says that
        // dialog will not show; the extra 100 ms lets dialogs posted meanwhile appear.
        await(() -> server.lastRequest("api/index/toutiao") != null || !SdkConfig.shouldShowTouTiao());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void roleReportNeedsALoginAndReachesTheServer() throws Exception {
        init(server.baseUrl(), "1001");
        RoleInfo role = new RoleInfo();
        role.roleId = "r-77";
        role.roleName = "剑客";
        role.roleLevel = 12;
        role.serverId = "s1";
        role.serverName = "一区";
        GameSDK.defaultSDK().submitRoleInfo(role, reply);
        // Read right away without `await`: the refusal arrives on the calling thread before any
        // request is sent.
        assertEquals("failed:-1:" + Strings.loginRequired, heard.get(0));

        loginAs("player1", "secret1");
        GameSDK.defaultSDK().submitRoleInfo(role, reply);
        // The second submit goes over the network, so the callback comes later.
        await(() -> heard.size() == 2);
        assertEquals("ok", heard.get(1));
        JSONObject kept = account.getJSONObject("role");
        assertEquals("12", kept.getString("role_level"));
        assertEquals("一区", kept.getString("role_area_name"));
        // The role is stored under the account's first sub-account; `subAccounts` creates "小号1"
        // when the list is first read.
        assertEquals(server.accounts.subAccounts(account).getJSONObject(0).getString("xh_id"), kept.getString("xh_id"));
    }

    @Test
    public void heartbeatReportsPlayTimeAndShowsTheNoticesUntilLogout() throws Exception {
        account.put("underage", true);
        // With the underage flag and 60 allowed seconds, the first check shows the one-minute
        // notice.
        server.session.allowedPlaySeconds = 60;
        init(server.baseUrl(), "1001");
        loginAs("player1", "secret1");
        await(() -> showing("未成年人每日游戏时间不超过1分钟"));
        // The check made at login has `isRecord` "0"; the heartbeat check below has "1".
        assertEquals("0", server.session.underageChecks.get(0).getString("isRecord"));
        // That first notice has no exit button; only the time-used-up notice offers one.
        assertTrue(search(dialogWith(TipDialog.class), v -> v instanceof TextView
                && Strings.exitGame.equals(((TextView) v).getText().toString())) == null);

        // Advancing one heartbeat period triggers exactly one more check, which reports 60 seconds
        // played and gets the time-used-up notice with exit and real-name buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SdkConfig.getHeartbeat()));
        await(() -> showing("您今日的游戏时间已用完，请注意休息"));
        JSONObject beat = server.session.underageChecks.get(1);
        assertEquals("1", beat.getString("isRecord"));
        assertEquals(60, beat.getInt("play_time"));
        assertEquals(2, server.session.underageChecks.size());
        withText(dialogWith(TipDialog.class), Strings.exitGame);
        withText(dialogWith(TipDialog.class), Strings.realNameVerify);

        GameSDK.defaultSDK().logout();
        // After logout, three heartbeat periods pass, plus a real 200 ms sleep for background
        // threads; the count staying at 2 shows that the heartbeat stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3 * SdkConfig.getHeartbeat()));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.session.underageChecks.size());
    }

    @Test
    public void exitDialogShowsThePopsAndEndsTheGameAfterTheOfflineReport() throws Exception {
        // One exit pop of link type "url"; tapping it should load `link_value` in a WebView
        // dialog.
        server.settings.put("exit_pop", new JSONArray().put(new JSONObject().put("title", "新区开服").put("subtitle", "今晚八点")
                .put("image", "").put("link_type", "url").put("link_value", server.baseUrl() + "web/event")));
        init(server.baseUrl(), "1001");
        loginAs("player1", "secret1");
        OnExitListener listener = new OnExitListener() {
            @Override
            public void onExit() {
                heard.add("exit");
            }

            @Override
            public void onBackGame() {
                heard.add("back");
            }
        };

        GameSDK.defaultSDK().exit(activity, listener);
        ActivityItemView pop = (ActivityItemView) find(dialogWith(ExitGameDialog.class), v -> v instanceof ActivityItemView);
        // Binding null must not throw; the pop is then rebound to the first pop held in
        // `SdkConfig`.
        pop.bind(null);
        pop.bind((ExitPop) SdkConfig.getInstance().exitPops.get(0));
        tap(withText(dialogWith(ExitGameDialog.class), "新区开服"));
        WebView page = (WebView) find(dialogWith(WebViewDialog.class), v -> v instanceof WebView);
        assertEquals(server.baseUrl() + "web/event", shadowOf(page).getLastLoadedUrl());

        // Each `exit` call opens a new exit dialog. The four rounds check the pop link, the
        // service link, the back key and the exit button.
        GameSDK.defaultSDK().exit(activity, listener);
        click(withText(dialogWith(ExitGameDialog.class), Strings.contactService));
        page = (WebView) find(dialogWith(WebViewDialog.class), v -> v instanceof WebView);
        assertEquals(server.baseUrl() + "web/kefu", shadowOf(page).getLastLoadedUrl());

        GameSDK.defaultSDK().exit(activity, listener);
        dialogWith(ExitGameDialog.class);
        // Back on the exit dialog counts as returning to the game: `onBackGame` runs and the
        // activity keeps running.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("back", heard.get(0));
        assertFalse(activity.isFinishing());

        GameSDK.defaultSDK().exit(activity, listener);
        // Exit calls `onExit`, finishes the activity and kills the process. The offline report
        // carries the userId, and the behaviour report "exit" arrives later, hence the `await`.
        click(withText(dialogWith(ExitGameDialog.class), Strings.exitGame));
        assertEquals("exit", heard.get(1));
        await(() -> activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(account.getString("userId"), server.session.offlineReports.get(0).getString("userId"));
        await(() -> !server.session.behaviourReports.isEmpty());
        assertEquals("exit", server.session.behaviourReports.get(0).getString("activity"));
    }

    @Test
    public void closeNoticeShowsOncePerNotice() throws Exception {
        // Without `sdk_close_notice`, no restart shows the close notice.
        server.settings.remove("sdk_close_notice");
        restart();
        assertEquals(0, timesShown(Strings.closeNoticeMessage));
        server.settings.put("sdk_close_notice", new JSONObject().put("id", 6));
        restart();
        assertTrue(showing(Strings.closeNoticeMessage));
        // Confirming closes it, and `showing` turns false.
        click(withText(dialogWith(CloseNoticeDialog.class), Strings.confirm));
        assertFalse(showing(Strings.closeNoticeMessage));

        restart();
        // Two more restarts with the same id 6 leave the total at 1; the notice shows again only
        // for the new id 7, bringing the total to 2.
        restart();
        assertEquals(1, timesShown(Strings.closeNoticeMessage));
        server.settings.put("sdk_close_notice", new JSONObject().put("id", 7));
        restart();
        assertEquals(2, timesShown(Strings.closeNoticeMessage));
    }

    @Test
    public void sdkNoticeShowsOncePerNotice() throws Exception {
        server.session.notices.put(new JSONObject().put("id", 7).put("title", "维护公告").put("content", "今晚十点停服维护"));
        restart();
        await(() -> showing("今晚十点停服维护"));
        // Each notice id is shown once. After notice 8 is added, the already-seen notice 7 is
        // still counted only once.
        assertEquals(1, timesShown("今晚十点停服维护"));
        click(withText(dialogWith(ScrollMessageDialog.class), Strings.scrollDialogButton));
        assertFalse(showing("今晚十点停服维护"));

        server.session.notices.put(new JSONObject().put("id", 8).put("title", "活动").put("content", "周末双倍经验"));
        restart();
        await(() -> showing("周末双倍经验"));
        assertEquals(1, timesShown("今晚十点停服维护"));
        assertEquals(1, timesShown("周末双倍经验"));
    }

    @Test
    public void newsAndActivityShowAtMostOnceADay() throws Exception {
        server.session.news.put(new JSONObject().put("id", 1).put("title", "双倍经验周末")
                .put("titleurl", server.baseUrl() + "web/news/1").put("activity_endtime", System.currentTimeMillis() / 1000 + 3600));
        server.session.activity = new JSONObject().put("id", "9").put("title", "首充礼包").put("smalltext", "首次充值送礼包");
        restart();
        await(() -> showing("首次充值送礼包"));
        click(withText(dialogWith(TipDialog.class), Strings.close));
        // Closing the activity tip alone does not stop `shouldShowActivity` from returning true.
        assertTrue(SdkConfig.shouldShowActivity());

        View news = dialogWith(TipDialog.class);
        withText(news, Strings.newsDialogTitle);
        withText(news, "双倍经验周末");
        // "Remind tomorrow" on the news dialog makes `shouldShowTouTiao` false.
        click(withText(news, Strings.remindTomorrow));
        assertFalse(SdkConfig.shouldShowTouTiao());

        // A restart the same day adds no new dialogs, so the dialog count is unchanged.
        int shown = ShadowDialog.getShownDialogs().size();
        restart();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void serverPopupShowsOverTheGameWhenItHasContent() throws Exception {
        init(server.baseUrl(), "1001");
        loginAs("player1", "secret1");
        await(() -> server.lastRequest("api/index/popup") != null);
        // With no popup content on the server, no PopupDialog appears after login.
        assertNull(search(dialogView(), v -> v instanceof PopupDialog));

        GameSDK.defaultSDK().logout();
        // The content holds `<b>` markup; the dialog shows it as the text "今日充值双倍返利", without the
        // tags.
        server.session.popup = new JSONObject().put("id", "3").put("title", "限时活动").put("content", "今日充值<b>双倍</b>返利")
                .put("url", server.baseUrl() + "web/popup");
        loginAs("player1", "secret1");
        await(() -> showing("今日充值双倍返利"));
        withText(dialogWith(PopupDialog.class), "限时活动");
        click(withText(dialogWith(PopupDialog.class), Strings.popupOpen));
        WebView page = (WebView) find(dialogWith(WebViewDialog.class), v -> v instanceof WebView);
        assertEquals(server.baseUrl() + "web/popup", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void gameInfoGivesTheIdWhenInitGaveNone() throws Exception {
        // With an empty `game_id` from init, the SDK asks `api/game/read` with its package name,
        // and the server answers "20009999".
        server.settings.put("game_id", "");
        server.session.games.put(activity.getPackageName(), "20009999");
        restart();
        await(() -> "20009999".equals(SdkConfig.getInstance().gameId));
        assertEquals(activity.getPackageName(), server.lastRequest("api/game/read").getString("packageName"));
    }
}
