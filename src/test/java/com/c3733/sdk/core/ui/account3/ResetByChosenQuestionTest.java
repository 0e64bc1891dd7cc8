/*
 * Walks the forgot-password menu to the question mode and checks that reset form. A question must
 * be picked from a popup, and the answer and password are checked before any request. A wrong
 * answer leaves the password unchanged, while the right one stores the new password and returns to
 * the mode page. The account is seeded with a question id and answer so the server can judge what
 * the form sends, and the listener ignores callbacks since no login happens.
 */
package com.c3733.sdk.core.ui.account3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.ui.login.page.ModeView;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Issue 5: outside is_hw the forgot menu leads to the ways to recover; here, by a chosen question. */
@RunWith(RobolectricTestRunner.class)
public class ResetByChosenQuestionTest extends SdkTestSupport {

    /**
     * The login dialog, looked up again on each call because its pages change during the test.
     */
    private static View page() {
        return dialogWith(LoginView.class);
    }

    @Test
    public void aChosenQuestionAndItsAnswerSetTheNewPassword() throws Exception {
        // Seeds the question id and answer that the server compares against the form's submission.
        server.accounts.add("asker", "old123").put("question", "2").put("answer", "北京");
        init(server.baseUrl(), "1001");
        GameSDK.defaultSDK().login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
            }

            @Override
            public void loginCancel() {
            }
        });
        tap(withText(dialogView(), Strings.FOOTER_ACCOUNT));
        click(withText(dialogView(), Strings.confirmDialogCancel));
        click(withText(page(), Strings.FORGOT_PASSWORD));
        click(withText(page(), Strings.securityMenuFirstItem));
        View modes = find(page(), v -> v instanceof ModeView);
        withHint(modes, Strings.ACCOUNT_HINT).setText("asker");
        // Email mode is tried first. The account has no email, so it is refused with a toast, the
        // mode page stays, and the question mode can be picked next.
        click(withText(modes, Strings.modeByEmail));
        await(() -> Strings.noEmailBound.equals(lastToast()));
        click(withText(modes, Strings.modeByQuestion));

        View form = find(page(), v -> v instanceof ChosenQuestionResetView);
        // The same submit view is reused for every attempt, since the form stays until the reset
        // succeeds.
        View submit = withText(form, Strings.CONFIRM);
        click(submit);
        assertEquals(Strings.selectQuestionHint, lastToast());
        click(withText(form, Strings.selectQuestionHint));
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        View row = find(list, v -> v.getParent() == list && search(v, t -> t instanceof TextView
                && "您的出生地？".equals(((TextView) t).getText().toString())) != null);
        list.performItemClick(row, list.indexOfChild(row), 0);
        assertFalse(popup.isShowing());
        withText(form, "您的出生地？");

        click(submit);
        // Once a question is chosen, the next missing field reported is the answer.
        assertEquals(Strings.answerLabel, lastToast());
        withHint(form, Strings.ENTER_ANSWER).setText("上海");
        // "new45" has five characters and is refused as invalid before any request is made;
        // "new456" passes this check.
        withHint(form, Strings.passwordHint).setText("new45");
        click(submit);
        assertEquals(Strings.invalidPasswordMessage, lastToast());
        assertNull(server.lastRequest("api/user/restPasswordBySecurity"));

        withHint(form, Strings.passwordHint).setText("new456");
        click(submit);
        // The answer "上海" does not match the seeded answer, so the server refuses it and the old
        // password stays.
        await(() -> "密保问题或答案错误".equals(lastToast()));
        assertEquals("old123", server.accounts.get("asker").getString("password"));

        withHint(form, Strings.ENTER_ANSWER).setText("北京");
        click(submit);
        // Success removes the question form and leaves the mode page showing, with the new
        // password stored.
        await(() -> search(page(), v -> v instanceof ChosenQuestionResetView) == null);
        find(page(), v -> v instanceof ModeView);
        assertEquals("new456", server.accounts.get("asker").getString("password"));
    }
}
