package com.c3733.sdk.core.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.giftpackage.PackageItemView;
import com.c3733.sdk.core.ui.list.RecordListView;
import com.c3733.sdk.core.ui.page.RecordItemView;
import com.c3733.sdk.core.ui.record.detail.RecordDetailView;
import com.c3733.sdk.core.widget.PullListView;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftTabTest extends SdkTestSupport {

    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** Logs in, opens the float menu and its gift tab; returns the menu's content once the gift list has answered. */
    private View openGiftTab() throws Exception {
        loginAs("player1", "secret1");
        View menu = openFloatMenu();
        click(withText(menu, Strings.TAB_GIFT));
        await(() -> server.lastRequest("api/card/index") != null && search(menu, v -> v instanceof RecordListView) != null);
        return menu;
    }

    private static String firstTitle(View root) {
        RecordItemView row = (RecordItemView) find(root, v -> v instanceof RecordItemView);
        return ((TextView) find(row, v -> v instanceof TextView)).getText().toString();
    }

    @Test
    public void giftListPinsCardsFirstPagesOnScrollAndItsFooterOpensService() throws Exception {
        for (int i = 1; i <= 11; i++) {
            server.content.addCard("礼包" + i, "内容" + i, "说明" + i, 5, i == 3);
        }
        View menu = openGiftTab();
        await(() -> search(menu, v -> v instanceof RecordItemView) != null);
        assertEquals("礼包3", firstTitle(menu));

        ListView list = (ListView) find(menu, v -> v instanceof PullListView);
        scrollToEnd(list);
        System.out.println("DBG " + server.lastRequest("api/card/index") + " count=" + list.getCount() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " h=" + list.getHeight());
        await(() -> "2".equals(server.lastRequest("api/card/index").optString("page")) && search(menu, v -> v instanceof TextView
                && "礼包11".equals(((TextView) v).getText().toString())) != null);
        scrollToEnd(list);
        await(() -> "3".equals(server.lastRequest("api/card/index").optString("page")));
        await(() -> search(list, v -> v instanceof TextView && Strings.noMoreData.equals(((TextView) v).getText().toString())) != null);

        tap(rowWithText(menu, Strings.footerButtonText));
        assertTrue(((WebView) find(dialogWith(WebViewDialog.class), v -> v instanceof WebView)).getUrl().endsWith("web/kefu"));
    }

    static void scrollToEnd(ListView list) {
        int last = list.getCount() - 1;
        while (last > 0 && !list.getAdapter().isEnabled(last)) {
            last--;
        }
        list.setSelection(last);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }
}
