/*
 * Tests the sub-accounts a platform account plays through. The stub server is seeded with one
 * account and its sub-accounts, plus an extra sub-account with a later login time. Each test logs
 * in through GameSDK's dialog and records every mem_id handed to the game. It then checks which
 * sub-account the game enters as, and what the user centre's sub-account page shows, adds, renames
 * and switches to. The tests treat subs as the server's own list: they change it to change what
 * the server answers, and read it back to see what the server stored.
 */
package com.c3733.sdk.core.ui.floatview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.account2.LoginPanel;
import com.c3733.sdk.core.ui.input.AccountInputDialog;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.widget.SubAccountCardView;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Issue 8: the sub-accounts a platform account plays through. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SubAccountsTest extends SdkTestSupport {

    /** every mem_id the game was handed, in order */
    private final List<String> members = new ArrayList<>();
    /**
     * Index 0 is the sub-account the server made with the account, index 1 is the one added in
     * initSdk with id 7001, and an added sub-account is expected at index 2.
     */
    private JSONArray subs;

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        JSONObject account = server.accounts.add("player1", "secret1");
        // The entry put next copies index 0's login_time plus 60, so a first login_time of 1000
        // gives 7001 a login_time of 1060, which makes 7001 the later one.
        subs = server.accounts.subAccounts(account);
        // a second sub-account, the one played last
        subs.put(new JSONObject().put("id", 7001).put("xh_id", "7001").put("nickname", "主号")
                .put("status", 1).put("login_time", subs.getJSONObject(0).getLong("login_time") + 60));
        // The SDK is initialised only after both sub-accounts exist on the server.
        init(server.baseUrl(), "1001");
    }

    /** The account form of GameSDK's login dialog, filled and sent. */
    private void submitLogin() {
        // The listener only appends on success, so members.size() counts successful logins across
        // every submitLogin call in one test; a cancel adds nothing.
        GameSDK.defaultSDK().login(activity, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginCallback callback) {
                members.add(callback.mem_id);
            }

            @Override
            public void loginCancel() {
            }
        });
        // The welcome page's button leads to the tabs, and LoginPanel is the account tab's form
        // where the fields are filled by their hints.
        click(withText(dialogView(), "登录 / 注册"));
        View form = find(dialogView(), v -> v instanceof LoginPanel);
        withHint(form, "请输入账号").setText("player1");
        withHint(form, "请输入密码").setText("secret1");
        // Submitting does not wait for the reply; callers await a change in members or a toast.
        click(withText(form, "登录"));
    }

    /** Logs in, opens the user centre and its sub-account row; returns the sub-account page. */
    private View openSubAccounts() throws Exception {
        submitLogin();
        // The float menu is opened only after the first login has reached the game.
        await(() -> members.size() == 1);
        View menu = openFloatMenu();
        await(() -> search(menu, v -> v instanceof UserCenterView) != null);
        press(rowWithText(menu, Strings.mySubAccounts));
        View page = find(menu, v -> v instanceof SubAccountView);
        // Waiting for a card means the sub-account list has loaded, so callers can look cards up
        // at once.
        await(() -> search(page, v -> v instanceof SubAccountCardView) != null);
        return page;
    }

    /** A tap past the views' guard against double taps. */
    private static void press(View view) {
        // Advancing the main looper's clock 600 ms puts this tap that far after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(view);
    }

    /** The card that shows this sub-account name. */
    private static View card(View page, String nickname) {
        // The card must contain a TextView whose whole text equals the nickname, so later lookups
        // scoped to the returned card cannot match another card's labels.
        return find(page, v -> v instanceof SubAccountCardView && search(v, t -> t instanceof android.widget.TextView
                && nickname.equals(((android.widget.TextView) t).getText().toString())) != null);
    }

    @Test
    public void theGameEntersAsTheSubAccountPlayedLastAndARefusedOneReopensLogin() throws Exception {
        submitLogin();
        await(() -> members.size() == 1);
        // 7001 is expected because its login_time is the later of the two.
        assertEquals("7001", members.get(0));
        // The status check the SDK sent carried the same sub-account id that the game received.
        assertEquals("7001", server.lastRequest("api/xiaohao/checkStatus").getString("xhId"));

        // the platform closes every sub-account: the next login is refused and asked again
        GameSDK.defaultSDK().logout();
        // Idling lets the logout's queued work finish before the statuses change.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < subs.length(); i++) {
            subs.getJSONObject(i).put("status", 0);
        }
        submitLogin();
        // The refusal shows this toast instead of calling loginSuccess.
        await(() -> "该小号暂不可用".equals(lastToast()));
        dialogWith(LoginView.class);
        // Still one member: the refused login handed the game nothing.
        assertEquals(1, members.size());
    }

    @Test
    public void theUserCentreListsTheSubAccountsAndAddsOne() throws Exception {
        View page = openSubAccounts();
        // withText acts as the assertion here: the card for "小号1" must show "ID:" followed by that
        // sub-account's xh_id.
        withText(card(page, "小号1"), "ID:" + subs.getJSONObject(0).getString("xh_id"));
        // the one playing has no switch button
        assertNull(search(card(page, "主号"), v -> v instanceof android.widget.TextView
                && Strings.switchLabel.equals(((android.widget.TextView) v).getText().toString())));

        press(withText(page, Strings.addAccountTitle));
        View ask = dialogWith(AccountInputDialog.class);
        // With two sub-accounts already present, the name field is prefilled with the default name
        // followed by 3.
        assertEquals(Strings.defaultAccountName + 3, withHint(ask, Strings.accountNameHint).getText().toString());
        withHint(ask, Strings.accountNameHint).setText("打金号");
        click(withText(ask, Strings.addAccountButton));
        await(() -> search(page, v -> v instanceof android.widget.TextView
                && "打金号".equals(((android.widget.TextView) v).getText().toString())) != null);
        // The server stored the new sub-account after the two seeded ones.
        assertEquals("打金号", subs.getJSONObject(2).getString("nickname"));
    }

    @Test
    public void aSubAccountIsRenamedButNotToNothing() throws Exception {
        View page = openSubAccounts();
        press(withText(card(page, "小号1"), Strings.detailLabel));
        View ask = dialogWith(AccountInputDialog.class);
        EditText name = withHint(ask, Strings.accountNameHint);
        // The edit dialog opens prefilled with the card's current name.
        assertEquals("小号1", name.getText().toString());
        name.setText("");
        click(withText(ask, Strings.editAccountButton));
        // An empty name is refused on the client: the toast repeats the field's hint, and no
        // rename request reaches the server.
        assertEquals(Strings.accountNameHint, lastToast());
        assertNull(server.lastRequest("api/xiaohao/changeNickname"));

        name.setText("挂机号");
        // The second click on the same button follows the first closely, so the clock is moved
        // past the double-tap guard first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(withText(ask, Strings.editAccountButton));
        await(() -> search(page, v -> v instanceof android.widget.TextView
                && "挂机号".equals(((android.widget.TextView) v).getText().toString())) != null);
        assertEquals("挂机号", subs.getJSONObject(0).getString("nickname"));
    }

    @Test
    public void switchingHandsTheGameTheOtherSubAccount() throws Exception {
        View page = openSubAccounts();
        // "小号1" is index 0, not the 7001 one being played, so its card has a switch button.
        press(withText(card(page, "小号1"), Strings.switchLabel));
        await(() -> members.size() == 2);
        // Switching counts as a second login, and its mem_id is index 0's xh_id.
        assertEquals(subs.getJSONObject(0).getString("xh_id"), members.get(1));
    }
}
