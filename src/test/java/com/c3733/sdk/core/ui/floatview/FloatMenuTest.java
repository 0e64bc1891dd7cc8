/*
 * Robolectric tests of the float menu dialog opened by tapping the ball. They cover its tabs,
 * toolbox, VIP and more pages, user-centre rows, account info, web pages, hide and logout, and
 * what happens when the server refuses the user. initSdk registers an account with a nickname and
 * ptb value. openMenu logs in, then tapBall waits out the ball's 600 ms guard, clicks it and waits
 * for the user centre. Most clicks go through press, which waits the same 600 ms first. menuDialog
 * finds the newest dialog that holds the menu, so a close by back, backdrop, hide or logout can be
 * checked. Changes to the server's account record show up on the menu's next fetch.
 */
package com.c3733.sdk.core.ui.floatview;

import static com.c3733.sdk.core.ui.floatview.FloatBallTest.later;
import static com.c3733.sdk.core.ui.floatview.FloatBallTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.gift.VipPanel;
import com.c3733.sdk.core.ui.floatview.view.FloatBallView;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.AccountInfoView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.floatview.view.UserHeaderView;
import com.c3733.sdk.core.widget.dialog.FloatPanelDialog;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class FloatMenuTest extends SdkTestSupport {

    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        // The server record is kept so tests can change the nickname or coins, or block the
        // account, mid-test.
        account = server.accounts.add("player1", "secret1").put("nickname", "小明").put("ptb", "12");
        init(server.baseUrl(), "1001");
    }

    /** Logs in, taps the ball and waits for the user centre; returns the menu's content. */
    private View openMenu() throws Exception {
        loginAs("player1", "secret1");
        return tapBall();
    }

    private View tapBall() throws Exception {
        // Waits past the click guard left by any earlier click.
        later(600);
        click(window(FloatBallView.class));
        // The dialog exists before its user centre is filled, so the wait is on that view.
        await(() -> search(dialogWith(FloatMenuView.class), v -> v instanceof UserCenterView) != null);
        return dialogWith(FloatMenuView.class);
    }

    /** The dialog the menu was last shown in. */
    private static Dialog menuDialog() {
        Dialog found = null;
        // Walks every shown dialog and keeps the last one whose content's first child is the menu.
        // After a reopen it therefore returns the newest menu dialog, or null if there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow().getDecorView().findViewById(android.R.id.content) instanceof android.view.ViewGroup
                    && ((android.view.ViewGroup) d.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0) instanceof FloatMenuView) {
                found = d;
            }
        }
        return found;
    }

    /** A click on the menu, past its guard against double taps. */
    private static void press(View view) {
        later(600);
        tap(view);
    }

    /** Taps the row of a ListView that shows this text. */
    private static void tapRow(View root, String text) {
        View label = withText(root, text);
        View row = label;
        // Climbs parents until the row's parent is a ListView; this fails if the text is not
        // inside a list.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // Calls the list's item-click path with the row's own position and id, the same path a tap
        // would take, then runs pending tasks.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void swipeRight(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at x 50, then moves to 100 and 200 while y drifts by only 5 px, then up: a 150 px
        // rightward swipe over 60 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 302, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 305, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, 305, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapOnTheBallOpensTheMenuOnTheFreshUserAndBackBackdropSwipeAndHideWork() throws Exception {
        View menu = openMenu();
        // The user-info request carries the token of the user now logged in.
        assertEquals(CoreApi.getUserInfo().token, server.lastRequest("api/user/info").getString("token"));
        assertTrue(UserSession.getInstance().loggedIn);
        withText(menu, "小明");
        withText(menu, Strings.TAB_MINE);
        withText(menu, Strings.TAB_GIFT);
        withText(menu, Strings.TAB_VIP);
        withText(menu, Strings.TAB_OPEN_GAME);
        press(withText(menu, Strings.TAB_VIP));
        assertEquals(server.baseUrl() + "web/svip",
                ((WebView) find(find(menu, v -> v instanceof VipPanel), v -> v instanceof WebView)).getUrl());
        press(withText(menu, Strings.TAB_MINE));
        find(menu, v -> v instanceof UserCenterView);

        // The back key closes the menu; the 1000 ms wait lets the dismissal finish.
        menuDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(1000);
        assertFalse(menuDialog().isShowing());

        // opened again, the menu fetches the user again
        account.put("nickname", "小红");
        menu = tapBall();
        // The lambda calls menu() because the local menu is reassigned and so cannot be captured.
        await(() -> search(menu(), v -> v instanceof TextView && "小红".equals(((TextView) v).getText().toString())) != null);
        // The header opens the account info, and a right swipe closes it back to the user centre.
        press(find(menu, v -> v instanceof UserHeaderView));
        assertNotNull(search(menu, v -> v instanceof AccountInfoView));
        swipeRight(find(menu, v -> v instanceof SwipeTouchLayout));
        later(1000);
        assertNull(search(menu, v -> v instanceof AccountInfoView));
        withText(menu, Strings.userCenterTitle);

        // a tap on the backdrop right of the panel
        later(600);
        View screen = menuDialog().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at 3 px inside the activity's right edge, at y 300, outside the panel.
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, action, activity.getWindow().getDecorView().getWidth() - 3, 300, 0));
        }
        later(1000);
        assertFalse(menuDialog().isShowing());

        // hide: asked first, then the menu closes and the ball goes away
        menu = tapBall();
        // Hide asks for confirmation first; after it, the ball's window is removed.
        press(withText(menu, Strings.BTN_HIDE));
        click(withText(dialogView(), Strings.confirm));
        later(1000);
        assertFalse(menu.isShown());
        assertNull(window(FloatBallView.class));
    }

    /**
     * Looks up the menu dialog's content anew each time.
     */
    private static View menu() {
        return dialogWith(FloatMenuView.class);
    }

    @Test
    public void theToolboxTabListsTheServersToolsWhoseCellsOpenTheBoxAppAndTheMoreTabShowsItsPage() throws Exception {
        // Tool ids 32 and 5; only the speed-up tool has its flag set to true.
        server.content.addTool(32, "我的礼包", "领取记录", false);
        server.content.addTool(5, "游戏加速", "在盒子里加速", true);
        View menu = openMenu();
        press(withText(menu, Strings.toolboxTitle));
        View page = find(menu, v -> v instanceof com.c3733.sdk.core.ui.page.ToolboxPage);
        await(() -> searchRow(page, "游戏加速") != null);
        withText(page, "我的礼包");

        // without the box app: its download dialog
        press(rowWithText(page, "游戏加速"));
        // Cancels the download dialog offered when the box app is missing.
        click(withText(dialogWith(com.c3733.sdk.core.widget.dialog.ConfirmDialog.class), Strings.cancel));
        // with it: the launch deep link, to the box app alone
        android.content.pm.PackageInfo box = new android.content.pm.PackageInfo();
        box.packageName = "com.example.box";
        box.versionCode = 5000;
        box.applicationInfo = new android.content.pm.ApplicationInfo();
        box.applicationInfo.packageName = box.packageName;
        // Before the second tap, the box package is installed and the launch URI is made to
        // resolve to it.
        shadowOf(activity.getPackageManager()).installPackage(box);
        android.content.pm.ResolveInfo link = new android.content.pm.ResolveInfo();
        link.activityInfo = new android.content.pm.ActivityInfo();
        link.activityInfo.packageName = box.packageName;
        link.activityInfo.name = box.packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("a3733://launch")), link);
        press(rowWithText(page, "游戏加速"));
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(box.packageName, open.getPackage());
        assertTrue(open.getDataString(), open.getDataString().startsWith("a3733://launch?gameName="));
        // The link ends with the tool id 5, inl=true and the game's own package name.
        assertTrue(open.getDataString(), open.getDataString().endsWith("&ac=5&inl=true&pn=" + activity.getPackageName()));

        press(withText(menu, Strings.TAB_MORE));
        assertEquals(server.baseUrl() + "web/more",
                ((WebView) find(find(menu, v -> v instanceof FloatPanel), v -> v instanceof WebView)).getUrl());
    }

    @Test
    public void afterAHideBothWaysATurnOverBringsTheBallBackAndItsTapOpensTheMenuAgain() throws Exception {
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER));
        View menu = openMenu();
        // On the first pass the confirm dialog appears and its no-tip box is ticked. The second
        // pass hides without any dialog click, and the ball must still be gone.
        for (boolean tip : new boolean[]{true, false}) {
            press(withText(menu, Strings.BTN_HIDE));
            if (tip) {
                click(withText(dialogView(), Strings.hideFloatNoTip));
                click(withText(dialogView(), Strings.confirm));
            }
            later(1000);
            assertNull(window(FloatBallView.class));
            // The 2 s wait clears the turn-over guard before the face-down and face-up events.
            later(2000);
            for (float z : new float[]{-9.8f, 9.8f}) {
                shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                        .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0, 0, z}).build());
            }
            menu = tapBall();
            withText(menu, "小明");
        }
        // closed normally, the next tap opens it again
        menuDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(1000);
        assertFalse(menuDialog().isShowing());
        assertTrue(tapBall().isShown());
    }

    @Test
    public void theMenuClosesWhenTheServerRefusesTheUser() throws Exception {
        loginAs("player1", "secret1");
        // Waits until the login has set the session before the account is blocked.
        await(() -> UserSession.getInstance().loggedIn);
        // the platform freezes the account while the game runs
        account.put("blocked", true);
        for (int open = 1; open <= 2; open++) {
            // the first open refreshes the session's user; the second, with no user left, waits for it
            int toasts = ShadowToast.shownToastCount();
            later(600);
            click(window(FloatBallView.class));
            // Waits for a new toast rather than a specific one, since the same message is expected
            // on both opens.
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("账号存在风险，请稍后重试", lastToast());
            later(1000);
            assertFalse(menuDialog().isShowing());
            // Each refusal closes the menu and ends the session.
            assertFalse(UserSession.getInstance().loggedIn);
        }
    }

    @Test
    public void theUserCentreShowsItsRowsAndTheUnreadCount() throws Exception {
        // One unread notice out of two, plus one unread feedback reply, gives the count of 2 in
        // the message-centre label.
        server.users.notices(account).put(new JSONObject().put("id", 1).put("is_read", 0))
                .put(new JSONObject().put("id", 2).put("is_read", 1));
        server.users.feedbackReplies(account).put(new JSONObject().put("id", 3).put("is_read", 0));
        View menu = openMenu();
        for (String row : new String[]{Strings.customerService, Strings.feedback, Strings.mySubAccounts, Strings.payRecord,
                Strings.giftRecord, "我的返利", Strings.myCoupons, Strings.modifyPassword, Strings.bindEmail, Strings.logout}) {
            withText(menu, row);
        }
        withText(menu, "设置绑定");
        withText(menu, Strings.customerServiceButton);
        await(() -> search(menu(), v -> v instanceof TextView && "消息中心(2)".equals(((TextView) v).getText().toString())) != null);
    }

    @Test
    public void rowsFollowTheConfigAndTheAccount() throws Exception {
        // Empty service and feedback URLs remove those rows; init runs again so the menu reads
        // them.
        server.settings.put("kefu_url", "").put("feedback_url", "");
        init(server.baseUrl(), "1001");
        // With auth_status 2 the menu shows the bind-phone, real-name and verifying rows.
        account.put("auth_status", 2);
        loginAs("player1", "secret1");
        // the rows of a game whose init turns the overseas (Hw) mode off
        SdkConfig.getInstance().isHw = false;
        View menu = tapBall();
        withText(menu, Strings.bindPhone);
        withText(menu, Strings.realNameAuth);
        withText(menu, Strings.verifyingText);
        for (String gone : new String[]{Strings.customerService, Strings.feedback, Strings.customerServiceButton, Strings.bindEmail}) {
            assertNull(gone, search(menu, v -> v instanceof TextView && gone.equals(((TextView) v).getText().toString())));
        }
    }

    @Test
    public void accountInfoShowsTheUserChangesTheNicknameAndRefreshesTheCoins() throws Exception {
        View menu = openMenu();
        press(find(menu, v -> v instanceof UserHeaderView));
        View info = find(menu, v -> v instanceof AccountInfoView);
        withText(info, Strings.accountPageTitle);
        withText(info, "player1");
        withText(info, "12");

        tapRow(info, "小明");
        View ask = dialogWith(com.c3733.sdk.core.ui.floatview.dialog.NicknameDialog.class);
        // A single space is rejected as empty on the device, and no change request reaches the
        // server.
        withHint(ask, Strings.nicknameHint).setText(" ");
        click(withText(ask, Strings.confirm));
        assertEquals(Strings.nicknameEmpty, lastToast());
        assertNull(server.lastRequest("api/user/changeInfo"));
        // A 17-character name is refused with a toast, and the stored nickname stays unchanged.
        withHint(ask, Strings.nicknameHint).setText("一二三四五六七八九十一二三四五六七");
        click(withText(ask, Strings.confirm));
        await(() -> "昵称不能超过16个字".equals(lastToast()));
        assertEquals("小明", account.getString("nickname"));
        withHint(ask, Strings.nicknameHint).setText("小刚");
        click(withText(ask, Strings.confirm));
        await(() -> Strings.nicknameChanged.equals(lastToast()));
        assertEquals("小刚", account.getString("nickname"));
        withText(info, "小刚");

        // The coin value changes only on the server; the refresh image next to the "12" label
        // fetches it again and shows 30.
        account.put("ptb", "30");
        View coins = (View) withText(info, "12").getParent();
        click(find(coins, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        await(() -> Strings.refreshSuccess.equals(lastToast()));
        withText(info, "30");

        // The back image closes the account info, and the user centre shows the new nickname.
        press(find(info, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        later(1000);
        withText(menu, "小刚");
    }

    @Test
    public void serviceAndFeedbackOpenTheirPagesInThePanel() throws Exception {
        View menu = openMenu();
        press(withText(menu, Strings.customerServiceButton));
        // The service button opens the kefu page in the menu's WebView.
        assertEquals(server.baseUrl() + "web/kefu", ((WebView) find(menu, v -> v instanceof WebView)).getUrl());
        menuDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(1000);
        press(withText(menu, Strings.customerService));
        WebView page = (WebView) find(find(menu, v -> v instanceof FloatPanel), v -> v instanceof WebView);
        assertEquals(server.baseUrl() + "web/kefu", page.getUrl());

        // links: http stays in the panel, other schemes go to the system
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        // An http link returns true and is loaded in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(page, server.baseUrl() + "web/faq"));
        assertEquals(server.baseUrl() + "web/faq", page.getUrl());
        // A link with another scheme starts an ACTION_VIEW intent with that exact URI.
        client.shouldOverrideUrlLoading(page, "mqqwpa://im/chat?uin=1");
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("mqqwpa://im/chat?uin=1", started.getDataString());

        menuDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        later(1000);
        press(withText(menu, Strings.feedback));
        page = (WebView) find(find(menu, v -> v instanceof FloatPanel), v -> v instanceof WebView);
        assertEquals(server.baseUrl() + "web/feedback", page.getUrl());

        // the JS bridge's panel
        new FloatPanelDialog(activity).show(server.baseUrl() + "web/ptb", "", null);
        View panel = dialogWith(FloatPanelDialog.class);
        assertEquals(server.baseUrl() + "web/ptb", ((WebView) find(panel, v -> v instanceof WebView)).getUrl());
    }

    @Test
    public void logoutFromTheMenuEndsTheSessionAndTakesTheBallAway() throws Exception {
        // An array, so the anonymous receiver can set the flag.
        final boolean[] heard = new boolean[1];
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                heard[0] = true;
            }
        }, new IntentFilter("action.logout"));
        View menu = openMenu();
        // Auto-login is on after login, and logout switches it off.
        assertTrue(SdkConfig.isAutoLogin());
        press(withText(menu, Strings.logout));
        assertFalse(SdkConfig.isAutoLogin());
        later(1000);
        assertFalse(menuDialog().isShowing());
        assertTrue(heard[0]);
        assertNull(CoreApi.getUserInfo());
        assertNull(window(FloatBallView.class));
    }
}
