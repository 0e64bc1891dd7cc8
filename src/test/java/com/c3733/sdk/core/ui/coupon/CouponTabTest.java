/*
 * Checks the gift tab of the float menu: the coupon tabs, taking a coupon from its row or its
 * detail page, the SVIP-only tab, reloading after a failed load, and the orders tab. Before each
 * test is_hw is set, player1 is seeded and the SDK is initialised. openTab then logs in and
 * navigates to the tab. Whether a coupon was taken is read from the seeded account's "coupons"
 * object on the server, keyed by coupon id.
 */
package com.c3733.sdk.core.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.net.Coupon;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.coupon.view.CouponDetailView;
import com.c3733.sdk.core.ui.coupon.view.CouponItemView;
import com.c3733.sdk.core.ui.coupon.view.CouponListView;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.order.OrderListView;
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
public class CouponTabTest extends SdkTestSupport {

    /**
     * The server-side record of player1; taken coupons appear in it, and taken() reads them from
     * there.
     */
    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** Logs in and opens the gift tab of the float menu, then its tab with this title; returns the menu's content. */
    private View openTab(String title) throws Exception {
        loginAs("player1", "secret1");
        View menu = openFloatMenu();
        click(withText(menu, Strings.TAB_GIFT));
        click(withText(menu, title));
        return menu;
    }

    /** The coupon row that shows this description. */
    private static CouponItemView couponRow(View root, String description) {
        View label = rowWithText(root, description);
        // The description view sits somewhere inside the row, so parents are walked upward until
        // the row class is reached.
        while (!(label instanceof CouponItemView)) {
            label = (View) label.getParent();
        }
        return (CouponItemView) label;
    }

    private boolean taken(JSONObject coupon) throws Exception {
        // Returns false until the account has a "coupons" object, which is before any coupon has
        // been taken.
        return account.has("coupons") && account.getJSONObject("coupons").has(coupon.getString("id"));
    }

    @Test
    public void couponsAreListedByTabTakenFromTheirRowOrDetailAndSvipOnesNeedSvip() throws Exception {
        JSONObject common = server.content.addCoupon("10", "全场通用", "满100可用", 0, 7);
        JSONObject newcomer = server.content.addCoupon("5", "新人专享", "满30可用", 0, 7);
        JSONObject svip = server.content.addCoupon("20", "SVIP专享券", "满200可用", 1, 30);
        View menu = openTab(Strings.couponTabTitle);
        await(() -> searchRow(menu, "全场通用") != null);

        CouponItemView row = couponRow(menu, "全场通用");
        // the rule and button row lies below the price and text, and a row bound again shows
        assertTrue(((View) withText(row, Strings.couponUseLabel).getParent()).getTop() > 0);
        // Binding null and then the coupon again must leave the row shown with its content, as a
        // recycled row would be.
        row.bindCoupon(null, -1);
        row.bindCoupon(new Coupon(common), -1);
        assertTrue(row.isShown());
        click(withText(row, Strings.couponUseLabel));
        await(() -> "领取成功".equals(lastToast()));
        assertTrue(taken(common));
        // After the coupon is taken, the row's button shows the used label and is disabled.
        assertFalse(withText(row, Strings.couponUsedLabel).isEnabled());
        click(couponRow(menu, "新人专享"));
        CouponDetailView detail = (CouponDetailView) find(menu, v -> v instanceof CouponDetailView);
        withText(detail, "领取后7天内有效");
        // The detail shows the code as the prefix followed by the format applied to "C" plus the
        // coupon id.
        withText(detail, Strings.COUPON_CODE_PREFIX + String.format(Strings.COUPON_CODE_FORMAT, "C" + newcomer.getInt("id")));
        // Rebinding with position 0 and then -1 must leave the detail working, as the use click
        // that follows shows.
        detail.bindCoupon(new Coupon(newcomer), 0);
        detail.bindCoupon(new Coupon(newcomer), -1);
        click(withText(detail, Strings.COUPON_USE));
        await(() -> taken(newcomer) && search(detail, v -> v instanceof TextView && !v.isEnabled()
                && Strings.COUPON_USED.equals(((TextView) v).getText().toString())) != null);
        // The back control is the detail's clickable ImageView.
        click(find(detail, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        // back on the list, a pull loads it again: the coupon shows as taken
        pullDown((ListView) couponRow(menu, "新人专享").getParent());
        await(() -> searchRow(menu, "新人专享") != null && search(couponRow(menu, "新人专享"), v -> v instanceof TextView
                && !v.isEnabled() && Strings.couponUsedLabel.equals(((TextView) v).getText().toString())) != null);

        click(withText(menu, Strings.SECOND_COUPON_TAB));
        await(() -> searchRow(menu, "SVIP专享券") != null);
        // Taking the SVIP coupon without SVIP is refused by the server with a toast. Nothing is
        // recorded and the button stays enabled.
        click(withText(couponRow(menu, "SVIP专享券"), Strings.couponUseLabel));
        await(() -> "SVIP会员专享，请先开通SVIP".equals(lastToast()));
        assertFalse(taken(svip));
        assertTrue(withText(couponRow(menu, "SVIP专享券"), Strings.couponUseLabel).isEnabled());
        // The header tip opens a FloatPanel whose WebView loads the server's web/svip page.
        tap(rowWithText(menu, Strings.couponHeaderSvipTip));
        FloatPanel page = (FloatPanel) find(menu, v -> v instanceof FloatPanel);
        assertEquals(server.baseUrl() + "web/svip", ((WebView) find(page, v -> v instanceof WebView)).getUrl());
    }

    @Test
    public void aFailedCouponLoadShowsItsMessageAndATapLoadsAgain() throws Exception {
        // Keeps the normal handler so it can be put back after the failing one has been used.
        PlatformServer.Handler coupons = server.routes.get("api/coupon/couponSdk");
        server.routes.put("api/coupon/couponSdk", req -> PlatformServer.fail("系统繁忙"));
        View menu = openTab(Strings.couponTabTitle);
        CouponListView list = (CouponListView) find(menu, v -> v instanceof CouponListView);
        // A failed load shows the server's message and, on a new line, the empty hint, both in one
        // text view.
        await(() -> search(list, v -> v instanceof TextView && ("系统繁忙\n" + Strings.emptyHint).equals(((TextView) v).getText().toString())) != null);

        server.routes.put("api/coupon/couponSdk", coupons);
        // Tapping that text loads again. With the handler restored and no coupons added, the list
        // shows its empty text.
        tap(withText(list, "系统繁忙\n" + Strings.emptyHint));
        await(() -> searchRow(list, Strings.COUPON_LIST_EMPTY) != null);
    }

    @Test
    public void ordersTabListsThePlayersPayRecords() throws Exception {
        loginAs("player1", "secret1");
        PayParams params = new PayParams();
        params.amount = 6;
        GameSDK.defaultSDK().pay(activity, params, new OnPayListener() {
            @Override
            public void paySuccess(String message) {
            }

            @Override
            public void payError(String message) {
            }
        });
        // Pay sets the order id in CoreApi's params once the server has created the order. Marking
        // that order paid makes its record show as paid.
        await(() -> CoreApi.getCoreApi().getParams().order_id != null);
        String paid = CoreApi.getCoreApi().getParams().order_id;
        server.payments.markPaid(paid);

        View menu = openFloatMenu();
        click(withText(menu, Strings.TAB_GIFT));
        click(withText(menu, Strings.orderTabTitle));
        OrderListView orders = (OrderListView) find(menu, v -> v instanceof OrderListView);
        // The record shows its order id and amount through the string formats, and its paid state
        // as text.
        await(() -> searchRow(orders, String.format(Strings.PAY_RECORD_ORDER, paid)) != null);
        withText(orders, String.format(Strings.PAY_RECORD_AMOUNT, "6"));
        withText(orders, "已支付");
    }
}
