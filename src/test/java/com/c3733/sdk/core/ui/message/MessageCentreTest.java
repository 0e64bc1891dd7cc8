/*
 * Tests the float menu's message centre and pay-record page against the stub server with one
 * logged-in account. Notices and feedback replies are seeded on the server before the menu opens.
 * The menu rows' counts, the tab dots and each notice's red dot are checked as notices are read
 * one at a time or all at once. Routes are swapped to test a failed load and a retry, and a
 * payment is placed to see its order listed.
 */
package com.c3733.sdk.core.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.PayRecordView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.stub.PlatformServer;
import com.game.sdk.core.CoreApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MessageCentreTest extends SdkTestSupport {

    /**
     * Notices and feedback replies are seeded against this account, and their JSON objects show
     * the server's is_read flag.
     */
    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    private View openMenu() throws Exception {
        loginAs("player1", "secret1");
        return openFloatMenu();
    }

    /** The red dot beside a notice's title. */
    private static View dotOf(View root, String title) {
        View label = rowWithText(root, title);
        // The dot is the second child of the row that holds the title.
        return ((LinearLayout) label.getParent()).getChildAt(1);
    }

    private static View tabDot(View centre, String tab) {
        // Each tab's dot is looked up by an id equal to the tab text's hashCode plus one.
        return centre.findViewById(tab.hashCode() + 1);
    }

    @Test
    public void messageCentreShowsUnreadDotsReadsANoticeClearsAllAndTheCentreCountsAgainOnClose() throws Exception {
        JSONObject upkeep = server.content.notify(account, "维护公告", "今晚22点维护");
        JSONObject event = server.content.notify(account, "活动公告", "周末双倍经验");
        JSONObject reply = server.content.replyFeedback(account, "无法登录", "已修复，请更新");
        View menu = openMenu();
        // Two notices and one feedback reply make the menu row count 3.
        await(() -> searchRow(menu, "消息中心(3)") != null);
        tap(rowWithText(menu, "消息中心(3)"));
        MessageCenterView centre = (MessageCenterView) find(menu, v -> v instanceof MessageCenterView);
        // The list has loaded and the feedback tab counts its one unread reply.
        await(() -> searchRow(centre, "维护公告") != null && searchRow(centre, "反馈(1)") != null);
        assertEquals(View.VISIBLE, tabDot(centre, "通知").getVisibility());
        assertEquals(View.VISIBLE, tabDot(centre, "反馈").getVisibility());
        // the newest notice first
        assertTrue(((View) dotOf(centre, "活动公告").getParent().getParent()).getTop()
                < ((View) dotOf(centre, "维护公告").getParent().getParent()).getTop());

        tap(rowWithText(centre, "维护公告"));
        // Reading one notice sets its is_read on the server and hides only its own dot.
        await(() -> upkeep.getInt("is_read") == 1 && dotOf(centre, "维护公告").getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, dotOf(centre, "活动公告").getVisibility());

        // The clickable ImageView in the right half of the centre is the clear-all button; the
        // back button is the one in the left half.
        ImageView clear = (ImageView) find(centre, v -> v instanceof ImageView && v.hasOnClickListeners() && v.getLeft() > centre.getWidth() / 2);
        click(clear);
        // Clearing marks the remaining notice and the feedback reply read, and both tab dots go.
        await(() -> event.getInt("is_read") == 1 && reply.getInt("is_read") == 1 && tabDot(centre, "通知").getVisibility() != View.VISIBLE);
        assertTrue(tabDot(centre, "反馈").getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, dotOf(centre, "活动公告").getVisibility());

        click(withText(centre, "反馈(1)"));
        rowWithText(centre, "已修复，请更新");

        ImageView back = (ImageView) find(centre, v -> v instanceof ImageView && v.hasOnClickListeners() && v.getLeft() < centre.getWidth() / 2);
        click(back);
        // With nothing unread, the menu row shows the plain label without a count, and the user
        // centre is shown again.
        await(() -> searchRow(menu, Strings.messageCenter) != null);
        assertTrue(find(menu, v -> v instanceof UserCenterView).isShown());
    }

    @Test
    public void aFailedNoticeLoadShowsItsMessageAndATapLoadsAgain() throws Exception {
        // The real handler is kept so it can be put back for the retry.
        PlatformServer.Handler inform = server.routes.get("api/user/inform");
        server.routes.put("api/user/inform", req -> PlatformServer.fail("系统繁忙"));
        View menu = openMenu();
        tap(rowWithText(menu, Strings.messageCenter));
        MessageCenterView centre = (MessageCenterView) find(menu, v -> v instanceof MessageCenterView);
        // The failure text is the server's message, a newline and the reload tip, and tapping it
        // reloads.
        String hint = "系统繁忙\n" + Strings.loadFailedTip;
        await(() -> search(centre, v -> v instanceof TextView && hint.equals(((TextView) v).getText().toString())) != null);

        server.routes.put("api/user/inform", inform);
        tap(withText(centre, hint));
        // the unread counts come in a reply of their own
        await(() -> searchRow(centre, Strings.emptyText) != null && searchRow(centre, "反馈(0)") != null
                && tabDot(centre, "通知").getVisibility() == View.INVISIBLE);
    }

    @Test
    public void payRecordsRowListsThePlayersOrders() throws Exception {
        View menu = openMenu();
        tap(rowWithText(menu, Strings.payRecord));
        PayRecordView records = (PayRecordView) find(menu, v -> v instanceof PayRecordView);
        // Before any payment the records page shows its empty text.
        await(() -> searchRow(records, Strings.PAY_RECORD_EMPTY) != null);
        // The page's clickable ImageView is clicked before the payment so that the next tap on the
        // menu row opens a new PayRecordView.
        click(find(records, v -> v instanceof ImageView && v.hasOnClickListeners()));

        PayParams params = new PayParams();
        params.amount = 30;
        GameSDK.defaultSDK().pay(activity, params, new OnPayListener() {
            @Override
            public void paySuccess(String message) {
            }

            @Override
            public void payError(String message) {
            }
        });
        // The order id only appears in CoreApi's params once the server has created the order.
        await(() -> CoreApi.getCoreApi().getParams().order_id != null);
        String order = CoreApi.getCoreApi().getParams().order_id;

        tap(rowWithText(menu, Strings.payRecord));
        PayRecordView again = (PayRecordView) find(menu, v -> v instanceof PayRecordView);
        await(() -> searchRow(again, String.format(Strings.PAY_RECORD_ORDER, order)) != null);
        withText(again, String.format(Strings.PAY_RECORD_AMOUNT, "30"));
        // The new order is listed with its amount of 30 and an unpaid status.
        withText(again, "未支付");
    }
}
