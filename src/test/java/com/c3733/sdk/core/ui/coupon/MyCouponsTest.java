/*
 * Robolectric tests of the list of coupons the user has taken, reached from the user-centre row
 * and as a full-screen activity. Setup takes two coupons for the account, adds a third that stays
 * untaken, then logs in. The first test checks that each state tab sends its state to the server
 * and lists only the matching coupons. The second fails the route first, then restores it and
 * reloads through the hint text.
 */
package com.c3733.sdk.core.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.coupon.view.MyCouponView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyCouponsTest extends SdkTestSupport {

    private JSONObject account;

    @Before
    public void takenCoupons() throws Exception {
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
        // The two taken coupons differ in their last argument, 7 and -1. The first is listed under
        // state 0 and the second under the expired tab; the third is never taken and must never
        // appear.
        server.content.take(account, server.content.addCoupon("10", "全场通用", "满100可用", 0, 7));
        server.content.take(account, server.content.addCoupon("8", "周末专享", "满50可用", 0, -1));
        server.content.addCoupon("5", "未领取的券", "满30可用", 0, 7);
        loginAs("player1", "secret1");
    }

    private static boolean has(View root, String text) {
        // Exact text match, unlike the substring match in GiftTabTest.
        return search(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    @Test
    public void myCouponsRowListsTheTakenCouponsByState() throws Exception {
        View menu = openFloatMenu();
        tap(rowWithText(menu, Strings.myCoupons));
        MyCouponView mine = (MyCouponView) find(menu, v -> v instanceof MyCouponView);
        await(() -> searchRow(mine, "全场通用") != null);
        assertFalse(has(mine, "周末专享") || has(mine, "未领取的券"));
        // The first load asks for state 0.
        assertEquals("0", server.lastRequest("api/coupon/mine").getString("state"));

        click(withText(mine, Strings.couponStateExpired));
        await(() -> searchRow(mine, "周末专享") != null);
        assertFalse(has(mine, "全场通用"));
        click(withText(mine, Strings.couponStateUsed));
        // The used tab asks for state 2; the check waits for the spinner to close before looking
        // for the empty row.
        await(() -> "2".equals(server.lastRequest("api/coupon/mine").optString("state")) && !GiftTabTest.spinning());
        rowWithText(mine, Strings.COUPON_LIST_EMPTY);

        // The back image returns to the user centre, and the state tabs are gone.
        click(find(mine, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        assertTrue(find(menu, v -> v instanceof UserCenterView).isShown());
        assertFalse(has(menu, Strings.couponStateUsed));
    }

    @Test
    public void myCouponActivityShowsTheListFullScreenReloadsAfterAFailureAndBackCloses() throws Exception {
        PlatformServer.Handler mine = server.routes.get("api/coupon/mine");
        server.routes.put("api/coupon/mine", req -> PlatformServer.fail("系统繁忙"));
        // The launch goes through a proxy start; the intent it started is replayed into an
        // SDKActivity built by Robolectric.
        SdkLauncher.startProxyActivity(activity, MyCouponActivity.class);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        View content = screen.getWindow().getDecorView();
        // The failure message and the empty hint share one TextView, joined by a newline.
        String hint = "系统繁忙\n" + Strings.emptyHint;
        await(() -> search(content, v -> v instanceof TextView && hint.equals(((TextView) v).getText().toString())) != null);

        server.routes.put("api/coupon/mine", mine);
        // Tapping the hint reloads through the restored handler.
        click(withText(content, hint));
        await(() -> searchRow(content, "全场通用") != null);

        click(find(content, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        assertTrue(screen.isFinishing());
    }
}
