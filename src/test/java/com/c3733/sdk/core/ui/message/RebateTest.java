/*
 * Robolectric tests drive the SDK's activity-news list, its rebate tabs and the rebate guide link
 * against the stub platform server from SdkTestSupport, then check the rows, toasts and web pages
 * that appear. Before each test, initSdk turns on the is_hw setting, adds one account and
 * initialises the SDK against the stub's base URL. Tests that need a logged-in player still call
 * loginAs themselves. Server replies arrive asynchronously, so the tests wait for them with await
 * and never assume they have already landed. The has and openRebates helpers look up views by
 * exact text or by type.
 */
package com.c3733.sdk.core.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;
import com.c3733.sdk.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Fixes the screen at 360dp by 1000dp, so every run lays out the menu the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class RebateTest extends SdkTestSupport {

    /**
     * The stub's own record of the player, passed back to server.content to seed rebates and to
     * read them.
     */
    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        // Stored on the stub before init runs, so whatever init fetches already carries the
        // setting.
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /**
     * Matches the whole text of a TextView exactly, not a substring, and is false when search
     * finds no such view.
     */
    private static boolean has(View root, String text) {
        return search(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    /** Opens the user centre's rebate row; returns its page. */
    private RebateTabsView openRebates(View menu) throws Exception {
        // Taps the row and then looks the page up in the menu, because the rebate page is created
        // by the tap.
        tap(rowWithText(menu, "我的返利"));
        return (RebateTabsView) find(menu, v -> v instanceof RebateTabsView);
    }

    @Test
    public void activityNewsFilterByTimeAndARebateAppliedForJoinsThePendingList() throws Exception {
        // Only this activity is seeded with 1 as its last argument, and it is the one whose apply
        // button the test presses.
        server.content.addActivity("首充返利", 1, "充值返10%", 1);
        server.content.addActivity("每日签到", 2, "金币x10", 0);
        server.content.addActivity("周末狂欢", 3, "", 0);
        loginAs("player1", "secret1");
        View menu = openFloatMenu();
        click(withText(menu, Strings.TAB_GIFT));
        TabPagerView gifts = (TabPagerView) find(menu, v -> v instanceof TabPagerView);
        // The news list is pushed onto the gift tab's pager by hand, so the list loads as soon as
        // it is attached.
        gifts.pushView(new NewsListView(gifts.getContext(), gifts));
        NewsListView news = (NewsListView) find(menu, v -> v instanceof NewsListView);
        // The default filter lists every type, so both the first and the third activity must show
        // up.
        await(() -> searchRow(news, "首充返利") != null && searchRow(news, "周末狂欢") != null);

        // Under the daily filter only the daily activity remains, and the other two rows
        // disappear.
        click(withText(news, Strings.recordTabDaily));
        await(() -> searchRow(news, "每日签到") != null);
        assertTrue(!has(news, "首充返利") && !has(news, "周末狂欢"));
        click(withText(news, Strings.recordTabAll));
        // Keeps the row container, so the later clicks reach the apply button inside this row and
        // no other.
        View first = (View) rowWithText(news, "首充返利").getParent();
        // The daily row's second child is hidden, because that activity offers nothing to apply
        // for.
        assertEquals(View.GONE, ((LinearLayout) rowWithText(news, "每日签到").getParent()).getChildAt(1).getVisibility());

        // The first apply is accepted, the second shows the server's duplicate message, and the
        // stub stores a single rebate, not two.
        click(withText(first, Strings.rebateApply));
        await(() -> "申请成功，请等待审核".equals(lastToast()));
        click(withText(first, Strings.rebateApply));
        await(() -> "已提交过申请，请耐心等待".equals(lastToast()));
        assertEquals(1, server.content.rebates(account).length());

        // Tapping a row opens the article in a FloatPanel whose WebView loads a page under the
        // stub's web/news/ path.
        tap(rowWithText(news, "每日签到"));
        FloatPanel article = (FloatPanel) find(menu, v -> v instanceof FloatPanel);
        assertTrue(((WebView) find(article, v -> v instanceof WebView)).getUrl().startsWith(server.baseUrl() + "web/news/"));

        click(withText(menu, Strings.TAB_MINE));
        // The rebate just applied for appears in the user centre's pending list, showing both the
        // reward text and the activity name.
        RebateTabsView rebates = openRebates(menu);
        await(() -> searchRow(rebates, "充值返10%") != null);
        rowWithText(rebates, "首充返利");
    }

    @Test
    public void rebateTabsListEachStatusAndAFailedTabReloadsOnTap() throws Exception {
        // Both activities are applied for, and the second is then settled with status 3 and a
        // reason, so it belongs in another tab.
        JSONObject first = server.content.addActivity("首充返利", 1, "充值返10%", 1);
        JSONObject second = server.content.addActivity("累充返利", 3, "累充返5%", 1);
        server.content.apply(account, first);
        JSONObject refused = server.content.apply(account, second);
        server.content.settleRebate(account, refused.getInt("id"), 3, "不符合条件");
        PlatformServer.Handler list = server.routes.get("api/rebate/getList");
        // Wraps the real handler: list requests for status 3 fail with the server message, and
        // every other status goes to the saved handler.
        server.routes.put("api/rebate/getList", req -> req.optInt("status") == 3 ? PlatformServer.fail("系统繁忙") : list.handle(req));
        loginAs("player1", "secret1");
        RebateTabsView rebates = openRebates(openFloatMenu());
        // The first tab shows the pending rebate, and the settled one is absent from it.
        await(() -> searchRow(rebates, "首充返利") != null);
        assertNull(searchRow(rebates, "累充返利"));

        click(withText(rebates, "已发放"));
        await(() -> searchRow(rebates, Strings.emptyText) != null);
        click(withText(rebates, "驳回"));
        // The failed tab shows the server's message, a newline and the load-failed tip as one
        // text.
        String hint = "系统繁忙\n" + Strings.loadFailedTip;
        await(() -> search(rebates, v -> v instanceof TextView && hint.equals(((TextView) v).getText().toString())) != null);
        // Puts the real handler back before the tap, so the retry started by tapping the hint
        // succeeds and lists the refused rebate with its reason.
        server.routes.put("api/rebate/getList", list);
        tap(withText(rebates, hint));
        await(() -> searchRow(rebates, "累充返利") != null);
        rowWithText(rebates, "不符合条件");
    }

    @Test
    public void rebateGuideLinkOpensTheGuidePageOnTheServer() {
        // Used on its own as the activity's content, the guide's link opens a WebViewDialog on the
        // fixed guide page, titled with the guide text.
        RebateGuideView guide = new RebateGuideView(activity);
        activity.setContentView(guide);
        click(withText(guide, Strings.rebateGuide));
        View page = dialogWith(WebViewDialog.class);
        assertEquals(server.baseUrl() + "float.php/float/box/rebate_guide.html",
                ((WebView) find(page, v -> v instanceof WebView)).getUrl());
        withText(page, Strings.rebateGuide);
    }
}
