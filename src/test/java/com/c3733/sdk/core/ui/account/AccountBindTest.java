/*
 * Drives the user centre's binding screens through the real views under Robolectric, against the
 * test server whose account record the assertions read back. Each test logs in, opens the float
 * menu, taps rows and buttons, fills fields found by their hint, and waits for toasts, views or
 * server state to change. sendCode links the steps: it waits for the toast that answers the
 * send-code request, then types the code the server recorded for that phone or address. Setup
 * stops the shared countdown and re-initialises with is_hw on, so the email rows show unless a
 * test turns isHw off after login.
 */
package com.c3733.sdk.core.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account2.BindEmailPromptView;
import com.c3733.sdk.core.ui.bind.BindEmailView;
import com.c3733.sdk.core.ui.bind.ChangeEmailView;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.UserStore;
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

import java.time.Duration;

/** Issue 7, the binding rows of the user centre (phone, email, change of email) and the bind-email prompt after login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AccountBindTest extends SdkTestSupport {

    /**
     * The server's record for player1; tests seed fields on it before login and read it afterwards
     * to see what the server stored.
     */
    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        // the one shared countdown may still run from an earlier test in this JVM
        CountdownManager.getInstance().stop();
        // The init reply carries this into SdkConfig.isHw; the phone test overrides it locally
        // after login.
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** Logs in and opens the float menu's user centre; returns the menu. */
    private View userCentre() throws Exception {
        loginAs("player1", "secret1");
        return openUserCentre();
    }

    private static View openUserCentre() throws Exception {
        View menu = openFloatMenu();
        // The menu is returned only once a UserCenterView is found in it, so callers can look up
        // its rows straight away.
        await(() -> search(menu, v -> v instanceof UserCenterView) != null);
        return menu;
    }

    /** A tap past the views' guard against double taps. */
    private static void press(View view) {
        // Moving the main looper clock 600 ms forward before every tap spaces consecutive presses
        // 600 ms apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(view);
    }

    /** The shown control with this text that takes taps (a title may read the same). */
    private static View button(View root, String text) {
        return find(root, v -> v instanceof TextView && v.hasOnClickListeners()
                && text.equals(((TextView) v).getText().toString()));
    }

    /** Sends a code from the page and types the code the stand-in sent to that phone or address. */
    private void sendCode(View page, String target, String codeHint) throws Exception {
        // The count is taken before the tap so the wait below ends only on a new toast, not on one
        // left over from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        press(button(page, Strings.SEND_CODE));
        // the reply's toast: the code has been sent
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The code is read only after the toast, by which time the server has handled the send
        // request and recorded the code.
        withHint(page, codeHint).setText(server.accounts.codeSentTo(target));
    }

    @Test
    public void aPhoneIsBoundThenUnboundAndTheFormChecksItsFields() throws Exception {
        loginAs("player1", "secret1");
        // a game whose init turns the overseas (Hw) mode off has the bind-phone row
        SdkConfig.getInstance().isHw = false;
        // The flag is changed after loginAs and before the menu is built, so the user centre's
        // rows are laid out with isHw off.
        View menu = openUserCentre();
        press(rowWithText(menu, Strings.bindPhone));
        View status = find(menu, v -> v instanceof PhoneBindStatusView);
        withText(status, Strings.phoneUnboundTip);
        press(button(status, Strings.bindPhone));
        View page = find(menu, v -> v instanceof PhoneBindView);

        // Empty phone: both send and confirm only toast the phone hint. A phone with a code of a
        // single space toasts the code hint. The null checks below show that none of these reached
        // the server.
        press(button(page, Strings.SEND_CODE));
        assertEquals(Strings.phoneHint, lastToast());
        press(button(page, Strings.CONFIRM));
        assertEquals(Strings.phoneHint, lastToast());
        withHint(page, Strings.phoneHint).setText("13800000002");
        withHint(page, Strings.codeHint).setText(" ");
        press(button(page, Strings.CONFIRM));
        assertEquals(Strings.codeHint, lastToast());
        assertNull(server.lastRequest("api/sms/send"));
        assertNull(server.lastRequest("api/user/bindPhone"));

        sendCode(page, "13800000002", Strings.codeHint);
        // Binding asks for an SMS of type 5; the unbind flow further down asks for type 6.
        assertEquals("5", server.lastRequest("api/sms/send").getString("type"));
        press(button(page, Strings.CONFIRM));
        await(() -> Strings.BIND_PHONE_SUCCESS.equals(lastToast()));
        // A successful bind updates three places: the server's account, the live UserSession and
        // the saved user list. The bind page is also removed from the menu.
        assertEquals("13800000002", account.getString("mobile"));
        assertEquals("13800000002", UserSession.getInstance().mobile);
        assertEquals("13800000002", UserStore.findUserByName("player1").mobile);
        assertNull(search(menu, v -> v instanceof PhoneBindView));

        // the bound number shows, and the page's button unbinds it after a confirmation
        press(rowWithText(menu, Strings.bindPhone));
        status = find(menu, v -> v instanceof PhoneBindStatusView);
        withText(status, "13800000002");
        // The change button opens the same PhoneBindView with the bound number filled in;
        // confirming raises a TipDialog, and only its confirm button unbinds.
        press(button(status, Strings.CHANGE_PHONE_TITLE));
        View change = find(menu, v -> v instanceof PhoneBindView);
        assertEquals("13800000002", withHint(change, Strings.phoneHint).getText().toString());
        sendCode(change, "13800000002", Strings.codeHint);
        assertEquals("6", server.lastRequest("api/sms/send").getString("type"));
        press(button(change, Strings.CONFIRM));
        click(button(dialogWith(TipDialog.class), Strings.CONFIRM));
        await(() -> Strings.CHANGE_PHONE_SUCCESS.equals(lastToast()));
        // After unbinding, the server holds an empty string while the session's mobile is null.
        assertEquals("", account.getString("mobile"));
        assertNull(UserSession.getInstance().mobile);
    }

    @Test
    public void anEmailIsBoundFromItsRow() throws Exception {
        View menu = userCentre();
        withText(menu, "设置绑定");
        press(rowWithText(menu, Strings.bindEmail));
        View page = find(menu, v -> v instanceof BindEmailView);
        View bind = button(page, Strings.BIND_EMAIL_SUBMIT);
        withHint(page, Strings.emailHint).setText("p1@qq.com");
        // The submit button stays disabled with only an address typed; it turns on once sendCode
        // has typed the code.
        assertFalse(bind.isEnabled());
        sendCode(page, "p1@qq.com", Strings.codeHint);
        // The bind flow's mail code has type 11, and the final bind request carries step 2.
        assertEquals("11", server.lastRequest("api/mail/send").getString("type"));
        assertTrue(bind.isEnabled());
        press(bind);
        await(() -> search(menu, v -> v instanceof BindEmailView) == null);
        assertEquals("2", server.lastRequest("api/user/bindEmail").getString("step"));
        assertEquals("p1@qq.com", account.getString("email"));
        withText(menu, "p1@qq.com");
    }

    @Test
    public void theEmailIsChangedAfterTheOldOneIsVerified() throws Exception {
        // With an address already on the account, the user centre shows that address as the row,
        // and it leads to ChangeEmailView with the old address filled in and locked.
        account.put("email", "old@qq.com");
        View menu = userCentre();
        press(rowWithText(menu, "old@qq.com"));
        View check = find(menu, v -> v instanceof ChangeEmailView);
        EditText old = withHint(check, Strings.emailHint);
        assertEquals("old@qq.com", old.getText().toString());
        assertFalse(old.isEnabled());
        sendCode(check, "old@qq.com", Strings.codeHint);
        // Verifying the old address uses mail type 10; passing it opens BindEmailView for the new
        // address, and the final replaceEmail request names the old one.
        assertEquals("10", server.lastRequest("api/mail/send").getString("type"));
        press(button(check, Strings.CHANGE_EMAIL_NEXT));

        await(() -> search(menu, v -> v instanceof BindEmailView) != null);
        View page = find(menu, v -> v instanceof BindEmailView);
        withHint(page, Strings.emailHint).setText("new@qq.com");
        sendCode(page, "new@qq.com", Strings.codeHint);
        press(button(page, Strings.CONFIRM));
        await(() -> search(menu, v -> v instanceof BindEmailView) == null);
        assertEquals("old@qq.com", server.lastRequest("api/user/replaceEmail").getString("oldEmail"));
        assertEquals("new@qq.com", account.getString("email"));
        // The change reaches the server, CoreApi's user info and the menu's visible text.
        assertEquals("new@qq.com", CoreApi.getUserInfo().email);
        withText(menu, "new@qq.com");
    }

    /** Whether the bind-email prompt shows. */
    private static boolean prompted() {
        // Idling first lets posted show or dismiss work run. Only dialogs still showing count, so
        // a dismissed prompt reads as not prompted.
        shadowOf(Looper.getMainLooper()).idle();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && search(shown.getWindow().getDecorView(), v -> v instanceof BindEmailPromptView) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLoginAsksOnceADayToBindAnEmail() throws Exception {
        // bang_email turns the prompt on; init runs again because setup's init went out before
        // this setting was made.
        server.settings.put("bang_email", true);
        init(server.baseUrl(), "1001");
        server.accounts.add("player2", "secret2");
        loginAs("player1", "secret1");
        View prompt = dialogWith(BindEmailPromptView.class);
        withHint(prompt, Strings.ENTER_EMAIL).setText("p1@qq.com");
        sendCode(prompt, "p1@qq.com", Strings.ENTER_CODE);
        JSONObject sent = server.lastRequest("api/mail/send");
        assertEquals("11", sent.getString("type"));
        // The prompt's send request is type 11 with step 1, while the bind page's final request
        // uses step 2.
        assertEquals("1", sent.getString("step"));
        press(button(prompt, Strings.CONFIRM));
        // The wait ends only when the server holds the address and the prompt has closed.
        await(() -> "p1@qq.com".equals(account.optString("email")) && !prompted());
        assertEquals("p1@qq.com", CoreApi.getUserInfo().email);

        // another account without an email, the same day: not asked again
        GameSDK.defaultSDK().logout();
        // Idling after logout lets its posted work finish before the next login starts.
        shadowOf(Looper.getMainLooper()).idle();
        loginAs("player2", "secret2");
        // player2 has no email, yet no prompt shows, because the prompt was already shown once
        // that day.
        assertFalse(prompted());
    }
}
