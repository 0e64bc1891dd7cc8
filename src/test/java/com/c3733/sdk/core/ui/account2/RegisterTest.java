/*
 * Drives the login dialog under Robolectric to check each way of making an account: the quick tab
 * that generates one, the username form, and the email form with a mailed code. Each test starts
 * the SDK against the test server and calls login with a listener that records callbacks in
 * results. It then clicks through the dialog and compares what the game received with the server's
 * account records. Refused forms are checked through the last toast and by confirming that no
 * register request reached the server.
 */
package com.c3733.sdk.core.ui.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.page.RegisterView;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.game.sdk.core.CoreApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Issue 4: the ways to make a new account from the login dialog, each ending logged in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends SdkTestSupport {

    /**
     * Login callbacks in arrival order: "memberId/token" on success, "cancel" on cancel. The tests
     * only read the first entry, after waiting for the list to be non-empty.
     */
    private final List<String> results = new ArrayList<>();
    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void loginSuccess(LoginCallback callback) {
            // Joins member id and token with a slash, so that assertLoggedInAs can compare one
            // string against the expected sub-account id and the token CoreApi holds.
            results.add(callback.mem_id + "/" + callback.user_token);
        }

        @Override
        public void loginCancel() {
            results.add("cancel");
        }
    };

    /** The game gets the member of the account now logged in, and the account is the one named. */
    private void assertLoggedInAs(String username) throws Exception {
        // Login completes asynchronously, so this waits for the first callback before reading
        // CoreApi. A cancel would also end the wait, and the comparison below would then fail.
        await(() -> !results.isEmpty());
        assertEquals(username, CoreApi.getUserInfo().username);
        JSONObject account = server.accounts.get(username);
        // The expected member id is the xh_id of the first sub-account of that server account. The
        // callback must therefore carry that sub-account together with the token CoreApi now
        // holds.
        assertEquals(server.accounts.subAccounts(account).getJSONObject(0).getString("xh_id") + "/"
                + CoreApi.getUserInfo().token, results.get(0));
    }

    private static View loginDialog() {
        return dialogWith(com.c3733.sdk.core.ui.login.LoginView.class);
    }

    /**
     * Starts login, clicks past the welcome screen, and returns the tabbed login dialog. Login
     * must be called first, or dialogView has nothing to search.
     */
    private View openTabs() {
        GameSDK.defaultSDK().login(activity, listener);
        click(withText(dialogView(), Strings.welcomeLogin));
        return loginDialog();
    }

    @Test
    public void quickTabMakesAnAccountShowsItAndLogsIn() throws Exception {
        init(server.baseUrl(), "1001");
        click(withText(openTabs(), Strings.quickLoginTab));
        // Waits for both the quick-register request and the label that shows the new account,
        // whose text starts with the account prefix once the server has answered.
        await(() -> server.lastRequest("sdk/registerOne.php") != null
                && search(loginDialog(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("账号：")) != null);
        String[] shown = ((TextView) find(loginDialog(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith("账号："))).getText().toString().split("\n");
        // The label holds two lines, account then password, each behind a three-character prefix,
        // so substring(3) yields the bare value. The password shown must equal the one the server
        // stored.
        String username = shown[0].substring(3);
        assertEquals(server.accounts.get(username).getString("password"), shown[1].substring(3));

        click(withText(loginDialog(), Strings.quickEnter));
        assertLoggedInAs(username);
    }

    @Test
    public void registerByUsernameChecksTheFormThenLogsIn() throws Exception {
        init(server.baseUrl(), "1001");
        GameSDK.defaultSDK().login(activity, listener);
        // Tapping the account footer raises a confirm dialog; cancelling it leaves the login
        // dialog open, where the register link is.
        tap(withText(dialogView(), Strings.FOOTER_ACCOUNT));
        click(withText(dialogView(), Strings.confirmDialogCancel));
        click(withText(loginDialog(), Strings.REGISTER));
        View form = find(loginDialog(), v -> v instanceof RegisterView);

        // The form's checks run in order: an empty form is refused for the account, then a missing
        // confirmation, then a mismatch.
        click(withText(form, Strings.registerSubmit));
        assertEquals(Strings.ACCOUNT_EMPTY, lastToast());
        withHint(form, Strings.ACCOUNT_HINT).setText("newbie");
        withHint(form, Strings.passwordHint).setText("pass123");
        click(withText(form, Strings.registerSubmit));
        assertEquals(Strings.confirmPasswordHint, lastToast());
        withHint(form, Strings.confirmPasswordHint).setText("pass124");
        click(withText(form, Strings.registerSubmit));
        assertEquals(Strings.passwordMismatch, lastToast());
        // None of the refused submits reached the server.
        assertNull(server.lastRequest("sdk/registerNew.php"));

        withHint(form, Strings.confirmPasswordHint).setText("pass123");
        click(withText(form, Strings.registerSubmit));
        assertLoggedInAs("newbie");
        assertEquals("pass123", server.accounts.get("newbie").getString("password"));
    }

    /** The email form of the account tab's register link (is_hw). */
    private View openEmailForm() throws Exception {
        // Set before init so that the settings the SDK receives enable the email form, which is
        // reached from the account tab's register link.
        server.settings.put("is_hw", true);
        init(server.baseUrl(), "1001");
        View tabs = openTabs();
        tap(withText(find(tabs, v -> v instanceof LoginPanel), Strings.REGISTER));
        View form = find(loginDialog(), v -> v instanceof EmailRegisterView);
        // the code row shows once the stand-in says codes are in use
        await(() -> withText(form, Strings.sendCode).isShown());
        return form;
    }

    @Test
    public void registerByEmailSendsACodeSuggestsSuffixesAndLogsIn() throws Exception {
        View form = openEmailForm();
        // Typing a partial address ending in "@" opens a popup of suffix suggestions. Idling the
        // main looper lets the popup appear before the latest popup window is read.
        withHint(form, Strings.emailHint).setText("fan@");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = (android.widget.ListView) popup.getContentView();
        // Picks the direct list child whose text is the full address. Clicking it must close the
        // popup and put that address in the email field.
        View row = find(list, v -> v.getParent() == list && search(v, t -> t instanceof TextView
                && "fan@qq.com".equals(((TextView) t).getText().toString())) != null);
        list.performItemClick(row, list.indexOfChild(row), 0);
        assertFalse(popup.isShowing());
        assertEquals("fan@qq.com", withHint(form, Strings.emailHint).getText().toString());

        click(withText(form, Strings.sendCode));
        // The button switches to a countdown starting at 60 seconds as soon as it is clicked,
        // before the server has confirmed the code.
        assertEquals(String.format(Strings.resendCountdown, 60), ((TextView) find(form, v -> v instanceof TextView
                && ((TextView) v).getText().toString().endsWith("秒后重发"))).getText().toString());
        await(() -> server.accounts.codeSentTo("fan@qq.com") != null);
        // The mail request carries type "2". The code that was sent is read back from the server's
        // records and typed into the form.
        assertEquals("2", server.lastRequest("api/mail/send").getString("type"));

        withHint(form, Strings.codeHint).setText(server.accounts.codeSentTo("fan@qq.com"));
        withHint(form, Strings.passwordHint).setText("mail123");
        withHint(form, Strings.confirmPasswordHint).setText("mail123");
        click(withText(form, Strings.submit));
        assertLoggedInAs("fan@qq.com");
        assertEquals("mail123", server.accounts.get("fan@qq.com").getString("password"));
    }

    @Test
    public void emailFormChecksRefuseWithoutARequest() throws Exception {
        // Each submit is refused with a toast that names the first missing or wrong field, in this
        // order: email, code, password, mismatch, agreement.
        View form = openEmailForm();
        click(withText(form, Strings.submit));
        assertEquals(Strings.emailHint, lastToast());
        withHint(form, Strings.emailHint).setText("fan@qq.com");
        click(withText(form, Strings.submit));
        assertEquals(Strings.codeHint, lastToast());
        withHint(form, Strings.codeHint).setText("123456");
        click(withText(form, Strings.submit));
        assertEquals(Strings.passwordHint, lastToast());
        withHint(form, Strings.passwordHint).setText("mail123");
        withHint(form, Strings.confirmPasswordHint).setText("mail124");
        click(withText(form, Strings.submit));
        assertEquals(Strings.passwordMismatch, lastToast());
        withHint(form, Strings.confirmPasswordHint).setText("mail123");
        // This click turns the agreement off, since the next submit is refused for it.
        click(find(form, v -> v instanceof com.c3733.sdk.core.widget.CheckableHtmlTextView));
        click(withText(form, Strings.submit));
        assertEquals(Strings.agreementRequired, lastToast());
        assertNull(server.lastRequest("sdk/registerEmail.php"));

        // a code the stand-in never sent is refused by it
        click(find(form, v -> v instanceof com.c3733.sdk.core.widget.CheckableHtmlTextView));
        // With the agreement ticked again the request goes out. Because "123456" was never sent to
        // this address, the server answers with its code error and no login callback arrives.
        click(withText(form, Strings.submit));
        await(() -> "验证码错误".equals(lastToast()));
        assertTrue(results.isEmpty());
    }
}
