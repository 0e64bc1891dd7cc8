/*
 * Exercises the user centre's password and identity screens against the test server's account
 * record, using the real views under Robolectric. In these tests the account decides which reset
 * page the password row opens: a bound mobile opens PhoneResetPasswordView, a bound email opens
 * EmailResetPasswordView, and a security question alone opens QuestionResetPasswordView. press
 * spaces taps in looper time, pick chooses an entry from the latest drop-down, submit waits for a
 * toast, and refused checks a refusal shown at once with no request. Setup stops the shared
 * countdown and initialises with is_hw on.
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
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.dialog.RealNameDialog;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Issue 7, the password and identity rows of the user centre: change the password three ways, set a security question, verify the real name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class AccountSecurityTest extends SdkTestSupport {

    /**
     * The server's record for player1; fields put here before login decide which pages and rows
     * appear.
     */
    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        // the one shared countdown may still run from an earlier test in this JVM
        CountdownManager.getInstance().stop();
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** Logs in and opens the float menu's user centre; returns the menu. */
    private View userCentre() throws Exception {
        loginAs("player1", "secret1");
        View menu = openFloatMenu();
        await(() -> search(menu, v -> v instanceof UserCenterView) != null);
        return menu;
    }

    /** A tap past the views' guard against double taps. */
    private static void press(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(view);
    }

    /** Picks the row with this text in the drop-down list shown last. */
    private void pick(String text) {
        // The list comes from the most recent popup window, so pick must follow the tap that
        // opened the drop-down. The row must be a direct child of the list, so a matching text
        // nested inside it maps to that row's index.
        View list = find(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        View row = find(list, v -> v.getParent() == list && search(v, t -> t instanceof TextView
                && text.equals(((TextView) t).getText().toString())) != null);
        ((ListView) list).performItemClick(row, ((ListView) list).indexOfChild(row), 0);
        // Idling lets the work posted by the item click, such as closing the popup and filling the
        // field, run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and waits until the toast shows this text. */
    private static void submit(View button, String toast) throws Exception {
        // The wait polls for the toast because it answers a server reply rather than a check made
        // on the spot.
        press(button);
        await(() -> toast.equals(lastToast()));
    }

    /** Taps submit, which only toasts this. */
    private static void refused(View page, String toast) {
        // The toast is read right after the tap, which fits only checks made in the form itself
        // before any request.
        press(withText(page, Strings.submit));
        assertEquals(toast, lastToast());
    }

    @Test
    public void theSmsFormChecksItsFieldsBeforeAnyRequest() throws Exception {
        account.put("mobile", "13800000001");
        View menu = userCentre();
        press(rowWithText(menu, Strings.modifyPassword));
        View page = find(menu, v -> v instanceof PhoneResetPasswordView);
        // The field is cleared because the bound mobile fills it when the page opens.
        withHint(page, Strings.phoneHint).setText("");
        press(withText(page, Strings.SEND_CODE));
        assertEquals(Strings.phoneHint, lastToast());
        refused(page, Strings.phoneHint);
        withHint(page, Strings.phoneHint).setText("13800000001");
        refused(page, Strings.codeHint);
        withHint(page, Strings.codeHint).setText("123456");
        // The checks run in a fixed order: phone, code, new password (five characters is refused,
        // six passes), confirmation present, confirmation matching, question chosen, then answer.
        // Each step fills one more field to reach the next refusal.
        withHint(page, Strings.ENTER_NEW_PASSWORD).setText("12345");
        refused(page, Strings.newPasswordEmpty);
        withHint(page, Strings.ENTER_NEW_PASSWORD).setText("123456");
        refused(page, Strings.CONFIRM_PASSWORD);
        withHint(page, Strings.confirmPasswordHint).setText("1234567");
        refused(page, Strings.passwordMismatch);
        withHint(page, Strings.confirmPasswordHint).setText("123456");
        refused(page, Strings.selectQuestionHint);
        press(withText(page, Strings.selectQuestionHint));
        pick("您母亲的名字？");
        refused(page, Strings.ENTER_ANSWER);
        // None of these refusals sent an SMS or a reset request.
        assertNull(server.lastRequest("api/sms/send"));
        assertNull(server.lastRequest("api/user/resetPassword"));
    }

    @Test
    public void thePasswordChangesBySmsWithTheAreaCodeAndTheQuestionAndTheNewOneLogsIn() throws Exception {
        account.put("mobile", "13800000001").put("question", "1").put("questionTitle", "您母亲的名字？").put("answer", "王芳");
        View menu = userCentre();
        press(rowWithText(menu, Strings.modifyPassword));
        View page = find(menu, v -> v instanceof PhoneResetPasswordView);
        assertEquals("13800000001", withHint(page, Strings.phoneHint).getText().toString());

        // The area code picker starts at +86; choosing another region changes the country code
        // sent with both the SMS and the reset, here 852.
        press(withText(page, "+86"));
        pick("中国香港");
        press(withText(page, Strings.SEND_CODE));
        await(() -> server.lastRequest("api/sms/send") != null);
        JSONObject sent = server.lastRequest("api/sms/send");
        assertEquals("4", sent.getString("type"));
        assertEquals("852", sent.getString("countryCode"));
        // After the send, the button shows the countdown starting at 60 and stays disabled while
        // it runs.
        TextView send = (TextView) withText(page, String.format(Strings.RESEND_COUNTDOWN, 60));
        assertFalse(send.isEnabled());

        withHint(page, Strings.codeHint).setText(server.accounts.codeSentTo("13800000001"));
        withHint(page, Strings.ENTER_NEW_PASSWORD).setText("newpass1");
        withHint(page, Strings.confirmPasswordHint).setText("newpass1");
        press(withText(page, Strings.selectQuestionHint));
        pick("您母亲的名字？");
        withHint(page, Strings.ENTER_ANSWER).setText("王芳");
        press(withText(page, Strings.submit));
        await(() -> search(menu, v -> v instanceof PhoneResetPasswordView) == null);
        assertEquals("852", server.lastRequest("api/user/resetPassword").getString("countryCode"));

        // Logging out and back in with the new password shows the server stored it.
        GameSDK.defaultSDK().logout();
        shadowOf(Looper.getMainLooper()).idle();
        loginAs("player1", "newpass1");
    }

    @Test
    public void thePasswordChangesByTheBoundEmailsCode() throws Exception {
        account.put("email", "p1@qq.com");
        View menu = userCentre();
        press(rowWithText(menu, Strings.modifyPassword));
        View page = find(menu, v -> v instanceof EmailResetPasswordView);
        EditText email = withHint(page, Strings.emailHint);
        assertEquals("p1@qq.com", email.getText().toString());
        // The bound address is filled in and locked, so only its code can be requested.
        assertFalse(email.isEnabled());
        View confirm = withText(page, Strings.confirm);

        press(withText(page, Strings.SEND_CODE));
        await(() -> server.accounts.codeSentTo("p1@qq.com") != null);
        // The email reset uses mail type 4, the same number as the SMS reset's type.
        assertEquals("4", server.lastRequest("api/mail/send").getString("type"));
        withHint(page, Strings.codeHint).setText(server.accounts.codeSentTo("p1@qq.com"));
        withHint(page, Strings.ENTER_NEW_PASSWORD).setText("newpass2");
        // With the new password typed but no confirmation, confirm stays disabled; typing the
        // matching confirmation enables it.
        assertFalse(confirm.isEnabled());
        withHint(page, Strings.confirmPasswordHint).setText("newpass2");
        assertTrue(confirm.isEnabled());
        press(confirm);
        await(() -> search(menu, v -> v instanceof EmailResetPasswordView) == null);
        assertEquals("newpass2", account.getString("password"));
    }

    @Test
    public void thePasswordChangesByTheSecurityQuestion() throws Exception {
        account.put("question", "2").put("questionTitle", "您的出生地？").put("answer", "北京");
        View menu = userCentre();
        press(rowWithText(menu, Strings.modifyPassword));
        View page = find(menu, v -> v instanceof QuestionResetPasswordView);
        press(withText(page, Strings.selectQuestionHint));
        pick("您的出生地？");
        withHint(page, Strings.ENTER_ANSWER).setText("上海");
        withHint(page, Strings.ENTER_NEW_PASSWORD).setText("newpass3");
        // A wrong answer gets the server's error toast and the page stays open; only the corrected
        // answer below closes it.
        submit(withText(page, Strings.submit), "密保问题或答案错误");

        withHint(page, Strings.ENTER_ANSWER).setText("北京");
        press(withText(page, Strings.submit));
        await(() -> search(menu, v -> v instanceof QuestionResetPasswordView) == null);
        assertEquals("newpass3", account.getString("password"));
    }

    @Test
    public void anAccountWithoutAQuestionSetsOneAndTheRowGoes() throws Exception {
        View menu = userCentre();
        // The setup row appears only while the account has no question; once it is set the row is
        // gone.
        press(rowWithText(menu, Strings.SECURITY_QUESTION_SETUP_TITLE));
        View page = find(menu, v -> v instanceof SecurityQuestionSetupView);
        press(withText(page, Strings.selectQuestionHint));
        pick("您的出生地？");
        withHint(page, Strings.ENTER_ANSWER).setText("杭州");
        press(withText(page, Strings.CONFIRM));
        await(() -> search(menu, v -> v instanceof SecurityQuestionSetupView) == null);
        // The picked title is stored as question id 2, the same id the earlier test seeds for that
        // title.
        assertEquals("2", account.getString("question"));
        assertEquals("杭州", account.getString("answer"));
        assertEquals(1, CoreApi.getUserInfo().securityFlag);
        assertNull(search(menu, v -> v instanceof TextView
                && Strings.SECURITY_QUESTION_SETUP_TITLE.equals(((TextView) v).getText().toString())));
    }

    @Test
    public void theRealNameIsSentAndTheRowFollowsTheReview() throws Exception {
        loginAs("player1", "secret1");
        // a game whose init turns the overseas (Hw) mode off has the real-name row
        SdkConfig.getInstance().isHw = false;
        View menu = openFloatMenu();
        await(() -> search(menu, v -> v instanceof UserCenterView) != null);
        press(rowWithText(menu, Strings.realNameAuth));
        View form = dialogWith(RealNameDialog.class);
        withHint(form, Strings.realNameHint).setText("张三");
        withHint(form, Strings.idCardHint).setText("110105194912310021");
        // The first ID number is refused with the server's message and the form stays open; the
        // second is accepted.
        submit(withText(form, Strings.submit), "身份证号码有误");
        withHint(form, Strings.idCardHint).setText("11010519491231002X");
        press(withText(form, Strings.submit));
        // Once submitted, the row shows the verifying text, the server holds auth_status 2, and
        // tapping the row again only toasts the verifying tip.
        await(() -> searchRow(menu, Strings.verifyingText) != null);
        assertEquals(2, account.getInt("auth_status"));
        press(rowWithText(menu, Strings.realNameAuth));
        assertEquals(Strings.verifyingTip, lastToast());

        // the platform's review passes
        account.put("auth_status", 1);
        // updateAccountMenu reloads the account state, so the row switches to the verified text
        // after the server's status changes to 1.
        CoreApi.getCoreApi().updateAccountMenu(null);
        await(() -> searchRow(menu, Strings.verifiedText) != null);
    }
}
