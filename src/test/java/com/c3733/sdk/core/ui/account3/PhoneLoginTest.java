/*
 * Exercises the phone tab of the login dialog: sending SMS or voice codes, the resend countdown,
 * logging in with a code, the kept session, and choosing a country code. Before each test the tab
 * is opened, its agreement is ticked, and the tab is stored in form for the tests and helpers. The
 * listener appends every login callback to results. Requests are checked on the test server by
 * path and parameters, and refusals are checked by the last toast.
 */
package com.c3733.sdk.core.ui.account3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.widget.CheckableHtmlTextView;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 4: the phone tab, logging in with a code sent by SMS or voice, and the country code. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends SdkTestSupport {

    /**
     * Login callbacks in order; the session test expects a second entry after logging in again.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * The phone tab, set before each test and searched by every test and by sendButton.
     */
    private View form;
    private final OnLoginListener listener = new OnLoginListener() {
        @Override
        public void loginSuccess(LoginCallback callback) {
            results.add(callback.mem_id + "/" + callback.user_token);
        }

        @Override
        public void loginCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void openPhoneTab() throws Exception {
        init(server.baseUrl(), "1001");
        GameSDK.defaultSDK().login(activity, listener);
        click(withText(dialogView(), Strings.welcomeLogin));
        click(withText(dialogWith(LoginView.class), Strings.phoneLoginTab));
        form = find(dialogWith(LoginView.class), v -> v instanceof PhoneLoginView);
        // outside is_hw the agreement starts unticked
        click(find(form, v -> v instanceof CheckableHtmlTextView));
    }

    /**
     * Finds the send button in either state: it shows the send text when idle and a text ending in
     * the resend suffix while counting down. EditText is excluded so that an input field with
     * matching text cannot be picked.
     */
    private TextView sendButton() {
        return (TextView) find(form, v -> v instanceof TextView && !(v instanceof android.widget.EditText)
                && v.hasOnClickListeners() && (Strings.SEND_CODE.equals(((TextView) v).getText().toString())
                || ((TextView) v).getText().toString().endsWith("秒后重发")));
    }

    /** The shared countdown runs its 60 s out and the button asks again. */
    private void runCountdownOut() {
        // Advances the main looper one second past the 60 second countdown, so the button is back
        // to its send text and enabled.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(Strings.SEND_CODE, sendButton().getText().toString());
        assertTrue(sendButton().isEnabled());
    }

    @Test
    public void anSmsCodeCountsDownThenLogsInAndTheSessionIsKept() throws Exception {
        withHint(form, Strings.PHONE_PROMPT).setText("13800138000");
        click(sendButton());
        await(() -> server.accounts.codeSentTo("13800138000") != null);
        // An SMS request carries voice "0" and type "3"; the voice link in the next test sends
        // voice "1".
        assertEquals("0", server.lastRequest("api/sms/send").getString("voice"));
        assertEquals("3", server.lastRequest("api/sms/send").getString("type"));
        // Two seconds in, the button is disabled and shows the countdown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(sendButton().isEnabled());
        assertTrue(sendButton().getText().toString().endsWith("秒后重发"));
        runCountdownOut();

        withHint(form, Strings.ENTER_CODE).setText(server.accounts.codeSentTo("13800138000"));
        click(withText(form, Strings.LOGIN));
        await(() -> !results.isEmpty());
        assertEquals("13800138000", CoreApi.getUserInfo().username);
        assertEquals(server.accounts.subAccounts(server.accounts.get("13800138000")).getJSONObject(0)
                .getString("xh_id") + "/" + CoreApi.getUserInfo().token, results.get(0));
        // After a code login the phone number is saved in SdkConfig.
        assertEquals("13800138000", SdkConfig.getLoginPhone());

        // the session is kept: the next login needs no code
        GameSDK.defaultSDK().login(activity, listener);
        await(() -> results.size() == 2);
        // Calling login again completes with no dialog clicks, and the server sees loginType "2",
        // so the kept session is used.
        assertEquals("2", server.lastRequest("sdk/login.php").getString("loginType"));
    }

    @Test
    public void badPhoneOrEmptyCodeRefuseWithoutARequestAndTheHintLinkAsksForAVoiceCode() throws Exception {
        TextView hint = (TextView) find(form, v -> v instanceof TextView
                && ((TextView) v).getText().toString().startsWith("收不到短信"));
        Spanned text = (Spanned) hint.getText();
        // The hint text holds clickable spans. The first span is taken as the voice-code link and
        // is invoked directly with the hint view.
        ClickableSpan voiceLink = text.getSpans(0, text.length(), ClickableSpan.class)[0];

        // A four-digit number is refused both by the send button and by the voice link with the
        // phone prompt toast. A valid number without a code is then refused at login with the code
        // prompt.
        withHint(form, Strings.PHONE_PROMPT).setText("1380");
        click(sendButton());
        assertEquals(Strings.PHONE_PROMPT, lastToast());
        voiceLink.onClick(hint);
        assertEquals(Strings.PHONE_PROMPT, lastToast());
        withHint(form, Strings.PHONE_PROMPT).setText("13800138000");
        click(withText(form, Strings.LOGIN));
        assertEquals(Strings.ENTER_CODE, lastToast());
        assertNull(server.lastRequest("api/sms/send"));
        assertNull(server.lastRequest("sdk/login.php"));

        // With a valid number the voice link sends a code marked voice "1". The wrong code
        // "000000" then gets the server's error toast and no callback.
        voiceLink.onClick(hint);
        await(() -> server.accounts.codeSentTo("13800138000") != null);
        assertEquals("1", server.lastRequest("api/sms/send").getString("voice"));
        withHint(form, Strings.ENTER_CODE).setText("000000");
        click(withText(form, Strings.LOGIN));
        await(() -> "验证码错误".equals(lastToast()));
        assertTrue(results.isEmpty());
    }

    @Test
    public void theCountryListSetsTheCodeShownKeptAndSent() throws Exception {
        // Tapping the "+86" label opens the country popup. Choosing the "+852" row must close the
        // popup, change the label and store "852", without the plus, in SdkConfig.
        tap(withText(form, "+86"));
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        View row = find(list, v -> v.getParent() == list && search(v, t -> t instanceof TextView
                && "+852".equals(((TextView) t).getText().toString())) != null);
        list.performItemClick(row, list.indexOfChild(row), 0);
        assertFalse(popup.isShowing());
        // This lookup serves as the check that the label now reads "+852".
        withText(form, "+852");
        assertEquals("852", SdkConfig.getCountryCode());

        withHint(form, Strings.PHONE_PROMPT).setText("61234567");
        click(sendButton());
        await(() -> server.accounts.codeSentTo("61234567") != null);
        // The stored country code is sent with the code request.
        assertEquals("852", server.lastRequest("api/sms/send").getString("countryCode"));
    }
}
