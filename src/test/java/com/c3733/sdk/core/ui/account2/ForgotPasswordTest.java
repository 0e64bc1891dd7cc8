/*
 * Walks the forgot-password pages reached from the login dialog before any login, against the test
 * server. Setup seeds three accounts: one with an email, one with a security question, and one
 * with neither. It then opens the account form's forgot link, so each test starts on the security
 * menu. Looking up an account leads to the email reset form, the question form, or the
 * customer-service web page, depending on what that account has. logInWith then goes back to the
 * account form and logs in with the new password.
 */
package com.c3733.sdk.core.ui.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account3.SecurityMenuView;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.game.sdk.core.CoreApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 5: recovering a password from the account form's "forgot" link, without logging in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends SdkTestSupport {

    /**
     * Login callbacks append here; logInWith waits until the list is no longer empty.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void openForgotMenu() throws Exception {
        server.settings.put("is_hw", true);
        server.accounts.add("mailer", "old123").put("email", "mailer@qq.com");
        server.accounts.add("asker", "old123").put("question", "1").put("questionTitle", "您母亲的名字？").put("answer", "王芳");
        server.accounts.add("plain", "old123");
        init(server.baseUrl(), "1001");
        GameSDK.defaultSDK().login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                results.add(callback.mem_id + "/" + callback.user_token);
            }

            @Override
            public void loginCancel() {
                results.add("cancel");
            }
        });
        // The welcome page's login link opens the account form, and its forgot link opens the
        // security menu.
        click(withText(dialogView(), Strings.welcomeLogin));
        click(withText(find(page(), v -> v instanceof LoginPanel), Strings.FORGOT_PASSWORD));
    }

    /** The login dialog's current page. */
    private static View page() {
        return dialogWith(LoginView.class);
    }

    private static void back() {
        // The back control is found as the first clickable ImageView on the current page.
        click(find(page(), v -> v instanceof ImageView && v.hasOnClickListeners()));
    }

    /** Types the account on the forgot page and goes on. */
    private void findAccount(String account) {
        click(withText(page(), Strings.securityMenuFirstItem));
        View form = find(page(), v -> v instanceof ForgotPasswordView);
        withHint(form, Strings.accountHint).setText(account);
        // The account name is looked up on the server, except when it is empty, which the form
        // refuses on its own.
        click(withText(form, Strings.forgotPasswordSubmit));
    }

    /** Back from the forgot menu to the account form, where the password now logs in. */
    private void logInWith(String name, String password) throws Exception {
        // The security menu is looked up first, so going back from it reaches the account form.
        find(page(), v -> v instanceof SecurityMenuView);
        back();
        View form = find(page(), v -> v instanceof LoginPanel);
        withHint(form, Strings.ACCOUNT_HINT).setText(name);
        withHint(form, Strings.passwordHint).setText(password);
        click(withText(form, Strings.LOGIN));
        await(() -> !results.isEmpty());
        assertEquals(name, CoreApi.getUserInfo().username);
    }

    private String customerServiceUrl() {
        View web = dialogWith(WebViewDialog.class);
        // Customer service opens in a WebViewDialog; its WebView's loaded URL is what the tests
        // compare.
        return ((WebView) find(web, v -> v instanceof WebView)).getUrl();
    }

    @Test
    public void theMenuLeadsToTheAccountLookupAndToCustomerService() throws Exception {
        withText(page(), Strings.forgotPasswordTitle);
        click(withText(page(), Strings.securityMenuFirstItem));
        find(page(), v -> v instanceof ForgotPasswordView);
        back();
        click(withText(page(), Strings.securityMenuSecondItem));
        // The menu's second item and the customer-service title both open the server's base URL
        // plus web/kefu.
        assertEquals(server.baseUrl() + "web/kefu", customerServiceUrl());
        // Dismissing the web dialog brings the login dialog's page back for the next click.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        click(withText(page(), Strings.customerServiceTitle));
        assertEquals(server.baseUrl() + "web/kefu", customerServiceUrl());
    }

    @Test
    public void theLookupRefusesAnEmptyAccountAndSendsTheRestToCustomerService() throws Exception {
        findAccount("");
        // An empty account is refused with a toast and no lookup request.
        assertEquals(Strings.accountHint, lastToast());
        assertNull(server.lastRequest("api/user/checkAccount"));

        withHint(page(), Strings.accountHint).setText("nobody");
        click(withText(page(), Strings.forgotPasswordSubmit));
        await(() -> "账号不存在".equals(lastToast()));
        // After the "not found" toast, half a second of looper time passes before customer service
        // opens, and the page falls back to the security menu.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(server.baseUrl() + "web/kefu", customerServiceUrl());
        find(page(), v -> v instanceof SecurityMenuView);

        // an account with neither email nor question can only be helped by customer service
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        findAccount("plain");
        // the hand-off waits half a second after the reply
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return search(page(), v -> v instanceof ForgotPasswordView) == null;
        });
        assertEquals(server.baseUrl() + "web/kefu", customerServiceUrl());
    }

    @Test
    public void resetByEmailCodeThenTheNewPasswordLogsIn() throws Exception {
        findAccount("mailer");
        await(() -> search(page(), v -> v instanceof ForgotPasswordEmailView) != null);
        View form = find(page(), v -> v instanceof ForgotPasswordEmailView);
        View submit = find(form, v -> v instanceof android.widget.Button);
        click(submit);
        assertEquals(Strings.codeHint, lastToast());

        click(withText(form, Strings.sendCode));
        // the reply's message replaces the code hint's toast
        await(() -> server.accounts.codeSentTo("mailer@qq.com") != null && !Strings.codeHint.equals(lastToast()));
        assertEquals("4", server.lastRequest("api/mail/send").getString("type"));
        // Two seconds into the countdown, the resend label is still showing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(((TextView) find(form, v -> v instanceof TextView
                && ((TextView) v).getText().toString().endsWith("秒后重发"))).getText().length() > 0);

        withHint(form, Strings.codeHint).setText(server.accounts.codeSentTo("mailer@qq.com"));
        withHint(form, Strings.passwordHint).setText("new456");
        withHint(form, Strings.confirmPasswordHint).setText("new457");
        click(submit);
        // Mismatched passwords are refused in the form, with no reset request.
        assertEquals(Strings.passwordMismatch, lastToast());
        assertNull(server.lastRequest("api/user/resetPassword"));

        withHint(form, Strings.confirmPasswordHint).setText("new456");
        click(submit);
        await(() -> search(page(), v -> v instanceof ForgotPasswordEmailView) == null);
        // The server now holds the new password, and logging in with it completes the flow.
        assertEquals("new456", server.accounts.get("mailer").getString("password"));
        logInWith("mailer", "new456");
    }

    @Test
    public void resetByTheAccountsQuestionRefusesAWrongAnswerThenLogsIn() throws Exception {
        findAccount("asker");
        await(() -> search(page(), v -> v instanceof SecurityQuestionView) != null);
        View form = find(page(), v -> v instanceof SecurityQuestionView);
        withText(form, "您母亲的名字？");
        View submit = find(form, v -> v instanceof android.widget.Button);

        withHint(form, Strings.ENTER_ANSWER).setText("李四");
        withHint(form, Strings.ENTER_NEW_PASSWORD).setText("new456");
        // The question form refuses with its own set of strings (ENTER_ANSWER, CONFIRM_PASSWORD,
        // PASSWORDS_MISMATCH) rather than the email form's.
        withHint(form, Strings.CONFIRM_PASSWORD).setText("new45");
        click(submit);
        assertEquals(Strings.PASSWORDS_MISMATCH, lastToast());
        assertNull(server.lastRequest("api/user/resetPassword"));

        withHint(form, Strings.CONFIRM_PASSWORD).setText("new456");
        click(submit);
        await(() -> "答案错误".equals(lastToast()));
        // After a wrong answer the server toasts and keeps the old password.
        assertEquals("old123", server.accounts.get("asker").getString("password"));

        withHint(form, Strings.ENTER_ANSWER).setText("王芳");
        click(submit);
        await(() -> search(page(), v -> v instanceof SecurityQuestionView) == null);
        // The reset request sends the account's question id as question_1, here the seeded "1".
        assertEquals("1", server.lastRequest("api/user/resetPassword").getString("question_1"));
        logInWith("asker", "new456");
    }
}
