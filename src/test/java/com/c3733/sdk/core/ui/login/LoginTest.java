/*
 * Tests GameSDK's login dialog against the stub server with one account, player1/secret1. The
 * shared listener appends each result to results as "mem_id/user_token" or "cancel", so tests wait
 * on its size. The tests cover which tabs show, account login and what it stores, form checks and
 * server refusals, and the saved-account popup. They also cover auto login, cancelling with back,
 * logout, and the agreement link.
 */
package com.c3733.sdk.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account2.LoginPanel;
import com.c3733.sdk.core.ui.login.page.QuickLoginView;
import com.c3733.sdk.core.util.UserStore;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestSupport {

    private final List<String> results = new ArrayList<>();
    private JSONObject account;

    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void loginSuccess(LoginCallback callback) {
            // A success entry joins the member id and the token with a slash, for example
            // "7001/abc".
            results.add(callback.mem_id + "/" + callback.user_token);
        }

        @Override
        public void loginCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** GameSDK login, then the welcome page's button into the tabs; the account tab's form. */
    private View openAccountForm() {
        // Each call starts a new login, so a test that logs in twice sees two dialogs and two
        // entries in results.
        GameSDK.defaultSDK().login(activity, listener);
        click(withText(dialogView(), "登录 / 注册"));
        return find(dialogView(), v -> v instanceof LoginPanel);
    }

    private void submit(View form, String name, String password) {
        withHint(form, "请输入账号").setText(name);
        withHint(form, "请输入密码").setText(password);
        // Fields are found by their hint text. The click returns before any reply arrives.
        click(withText(form, "登录"));
    }

    @Test
    public void loginOpensTheDialogWithTheTabsThatInitTurnsOn() throws Exception {
        // smsLogin is cleared before login opens the dialog, so the phone tab must be missing
        // while the account and quick tabs show.
        SdkConfig.getInstance().smsLogin = 0;
        View form = openAccountForm();
        View tabs = dialogView();
        assertNull(search(tabs, v -> v instanceof android.widget.TextView
                && Strings.phoneLoginTab.equals(((android.widget.TextView) v).getText().toString())));
        withText(tabs, Strings.accountLoginTab);
        withText(tabs, Strings.quickLoginTab);
        withText(form, "我已阅读并同意《用户协议》与《隐私政策》");

        // The close_login broadcast alone must dismiss the dialog.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.close_login"));
        dialogView();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountLoginSavesTheAccountAndHandsTheGameItsMember() throws Exception {
        submit(openAccountForm(), "player1", "secret1");
        await(() -> !results.isEmpty());

        String token = CoreApi.getUserInfo().token;
        // the game plays as the account's sub-account
        assertEquals(server.accounts.subAccounts(account).getJSONObject(0).getString("xh_id") + "/" + token, results.get(0));
        // The token matched above must not be empty, since an empty one would also satisfy that
        // join.
        assertFalse(token.isEmpty());
        // No dialog that is still showing may hold a LoginView, so the login dialog has closed.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && search(shown.getWindow().getDecorView(), v -> v instanceof LoginView) != null);
        }
        assertTrue(SdkConfig.isAutoLogin());
        // UserStore gives back the password as typed, yet the raw preference string must not
        // contain it, so the stored form is not plain text.
        assertEquals("secret1", UserStore.findUserByName("player1").password);
        String stored = activity.getSharedPreferences("sdk_users", 0).getString("users", "");
        assertFalse(stored.contains("secret1"));
    }

    @Test
    public void formChecksRefuseWithoutARequestAndServerRefusalsShow() throws Exception {
        View form = openAccountForm();
        submit(form, "", "secret1");
        assertEquals(Strings.ACCOUNT_EMPTY, lastToast());
        submit(form, "player1", "");
        assertEquals(Strings.PASSWORD_EMPTY, lastToast());
        // The agreement tick box is the CheckableHtmlTextView with no text of its own; it starts
        // ticked, so this click unticks it.
        click(find(form, v -> v instanceof com.c3733.sdk.core.widget.CheckableHtmlTextView
                && ((android.widget.TextView) v).getText().length() == 0));
        submit(form, "player1", "secret1");
        assertEquals(Strings.AGREEMENT_REQUIRED, lastToast());
        // All three refusals above happened before any login request was sent.
        assertNull(server.lastRequest("sdk/login.php"));

        click(find(form, v -> v instanceof com.c3733.sdk.core.widget.CheckableHtmlTextView
                && ((android.widget.TextView) v).getText().length() == 0));
        // With the box ticked again, a wrong password reaches the server and its message is shown
        // as a toast.
        submit(form, "player1", "wrong");
        await(() -> server.lastRequest("sdk/login.php") != null && "账号或密码错误".equals(lastToast()));
        assertTrue(results.isEmpty());

        // Marking the account blocked makes the stub refuse even the right password.
        account.put("blocked", true);
        submit(form, "player1", "secret1");
        await(() -> "账号存在风险，请稍后重试".equals(lastToast()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void savedAccountsCanBePickedAndForgotten() throws Exception {
        server.accounts.add("player2", "secret2");
        submit(openAccountForm(), "player2", "secret2");
        await(() -> results.size() == 1);
        // Auto login is turned off after each login so the next login shows the form instead of
        // signing in with the stored credential.
        SdkConfig.setAutoLogin(false);
        View form = openAccountForm();
        submit(form, "player1", "secret1");
        await(() -> results.size() == 2);
        SdkConfig.setAutoLogin(false);

        form = openAccountForm();
        // The first clickable ImageView in the form is the arrow that opens the saved-account
        // popup.
        click(find(form, v -> v instanceof ImageView && v.hasOnClickListeners()));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) find(popup.getContentView(), v -> v instanceof android.widget.ListView);
        // Only direct children of the list are rows, so the match is limited to them; the click
        // passes the row's index as its position.
        View picked = find(list, v -> v.getParent() == list && search(v, t -> t instanceof android.widget.TextView
                && "player2".equals(((android.widget.TextView) t).getText().toString())) != null);
        list.performItemClick(picked, list.indexOfChild(picked), 0);
        assertEquals("player2", withHint(form, "请输入账号").getText().toString());
        // Picking a saved account fills in both its name and its password.
        assertEquals("secret2", ((EditText) withHint(form, "请输入密码")).getText().toString());

        click(find(form, v -> v instanceof ImageView && v.hasOnClickListeners()));
        popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        View row = withText(popup.getContentView(), "player2");
        // Each row's delete icon is a clickable ImageView beside the name, found through the row's
        // parent. The confirm dialog must be accepted before anything is removed.
        click(find((View) row.getParent(), v -> v instanceof ImageView && v.hasOnClickListeners()));
        click(withText(dialogView(), Strings.confirm));
        assertNull(UserStore.findUserByName("player2"));
        // Only the chosen account is forgotten.
        assertNotNull(UserStore.findUserByName("player1"));
    }

    @Test
    public void theEmptyAccountListFillsWhenItOpensAgainWithASavedAccount() throws Exception {
        View form = openAccountForm();
        View arrow = find(form, v -> v instanceof ImageView && v.hasOnClickListeners());
        click(arrow);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        withText(popup.getContentView(), Strings.noRecords);
        com.c3733.sdk.core.util.UserInfo saved = new com.c3733.sdk.core.util.UserInfo();
        saved.username = "player1";
        saved.password = "secret1";
        // The account is saved while the popup is already built and showing "no records".
        UserStore.saveUser(saved);
        click(arrow);
        // The same popup now lists the account, so its contents are reloaded each time the arrow
        // opens it.
        withText(popup.getContentView(), "player1");
    }

    @Test
    public void autoLoginUsesTheStoredCredentialWithoutTyping() throws Exception {
        submit(openAccountForm(), "player1", "secret1");
        await(() -> results.size() == 1);

        GameSDK.defaultSDK().login(activity, listener);
        // The second login needs no typing: the stored credential is sent with loginType "2" and
        // the game gets the same sub-account.
        await(() -> results.size() == 2);
        assertEquals("2", server.lastRequest("sdk/login.php").getString("loginType"));
        assertTrue(results.get(1).startsWith(server.accounts.subAccounts(account).getJSONObject(0).getString("xh_id") + "/"));
    }

    @Test
    public void backAtTheFirstPageCancels() throws Exception {
        GameSDK.defaultSDK().login(activity, listener);
        dialogView();
        // Back on the first page ends the login and calls loginCancel.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("cancel", results.get(0));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLoginStartsFromTheForm() throws Exception {
        submit(openAccountForm(), "player1", "secret1");
        await(() -> results.size() == 1);
        final boolean[] heard = new boolean[1];
        // The receiver is registered after the login so it only hears the logout's broadcast.
        LightBroadcastManager.getInstance().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                heard[0] = true;
            }
        }, new android.content.IntentFilter("action.logout"));

        GameSDK.defaultSDK().logout();
        await(() -> heard[0]);
        // After logout the SDK holds no user info.
        assertNull(CoreApi.getUserInfo());

        GameSDK.defaultSDK().login(activity, listener);
        withText(dialogView(), "登录 / 注册");
        // The next login starts at the welcome page, not at the quick-login page shown directly
        // under a FrameLayout. No auto login happens, so results keep one entry.
        assertNull(search(dialogView(), v -> v instanceof QuickLoginView && v.isShown()
                && ((View) v.getParent()).getClass().getSimpleName().equals("FrameLayout")));
        assertEquals(1, results.size());
    }

    @Test
    public void agreementLinkOpensItsPage() throws Exception {
        View form = openAccountForm();
        android.widget.TextView line = (android.widget.TextView) withText(form, "我已阅读并同意《用户协议》与《隐私政策》");
        android.text.Spanned text = (android.text.Spanned) line.getText();
        // The first clickable span in the agreement line is expected to open the user agreement.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(line);
        dialogView();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebViewDialog) != null);
        // The page opens in a WebViewDialog whose WebView points at the agreement path.
        assertTrue(((android.webkit.WebView) find(dialogView(), v -> v instanceof android.webkit.WebView)).getUrl()
                .endsWith("float/help/agreement"));
    }
}
