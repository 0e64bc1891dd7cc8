/*
 * Robolectric tests that drive the float menu's gift tab, the my-gifts lists, the VIP tab and the
 * toolbox against a stub platform server. Each test checks both the views shown and the requests
 * and records on the server. initSdk registers one account and initialises the SDK. openMenu and
 * openGiftTab then log in and move the UI forward, waiting on server requests and views before
 * they return. pagesAsked wraps a server route to record the page numbers the list asks for, in
 * order. taken and codeOf read the server's own account record, so they see exactly what a claim
 * stored.
 */
package com.c3733.sdk.core.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.giftpackage.PackageItemView;
import com.c3733.sdk.core.ui.list.GiftCardListView;
import com.c3733.sdk.core.ui.list.GiftRecordView;
import com.c3733.sdk.core.ui.page.ToolboxPage;
import com.c3733.sdk.core.ui.page.ItemView;
import com.c3733.sdk.core.ui.page.RecordItemView;
import com.c3733.sdk.core.ui.record.detail.RecordDetailView;
import com.c3733.sdk.core.ui.record.view.RecordPreviewView;
import com.c3733.sdk.core.widget.EmptyView;
import com.c3733.sdk.core.widget.OnMenuItemClickListener;
import com.c3733.sdk.core.widget.PullListView;
import com.c3733.sdk.core.widget.SideMenuView;
import com.c3733.sdk.core.widget.dialog.WebViewDialog;
import com.c3733.sdk.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class GiftTabTest extends SdkTestSupport {

    /**
     * The server's stored record for player1; cards claimed through the UI appear under its
     * "cards" object, keyed by card id.
     */
    private JSONObject account;

    @Before
    public void initSdk() throws Exception {
        // Set before init, so the init call that follows already sees it.
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        init(server.baseUrl(), "1001");
    }

    /** Logs in and opens the float menu; returns its content. */
    private View openMenu() throws Exception {
        loginAs("player1", "secret1");
        return openFloatMenu();
    }

    /** Opens the menu's gift tab; returns the menu's content once the gift list has answered. */
    private View openGiftTab() throws Exception {
        View menu = openMenu();
        click(withText(menu, Strings.TAB_GIFT));
        // The click only starts the load; waiting for both the request and the list view keeps
        // later lookups from running on an empty tab.
        await(() -> server.lastRequest("api/card/index") != null && search(menu, v -> v instanceof GiftCardListView) != null);
        return menu;
    }

    /**
     * Finds the first view of the given type, then the first non-empty TextView inside it, and
     * returns that text; here it reads the first row's title.
     */
    private static String text(View root, Class<?> type) {
        View view = find(root, type::isInstance);
        return ((TextView) find(view, v -> v instanceof TextView && ((TextView) v).length() > 0)).getText().toString();
    }

    /**
     * Matches by substring, so a line such as the code label also matches a search for the bare
     * code.
     */
    private static boolean has(View root, String text) {
        return search(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /**
     * Steps back from the last position past disabled rows at the end, stopping at 0. It selects
     * that row, measures and lays out the list at its current size so the selection takes effect,
     * then runs the main looper for 20 ms so a next-page load can fire. Example: 12 rows with the
     * last one disabled selects position 10.
     */
    static void scrollToEnd(ListView list) {
        int last = list.getCount() - 1;
        while (last > 0 && !list.getAdapter().isEnabled(last)) {
            last--;
        }
        list.setSelection(last);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }


    /** The pages asked of this list path from now on, in order. */
    private java.util.List<String> pagesAsked(String path) {
        // A list that stays consistent while the route handler appends to it and await reads it.
        java.util.List<String> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The path must already have a route. The wrapper hands every request to it unchanged, so
        // only requests made from now on are recorded.
        PlatformServer.Handler real = server.routes.get(path);
        server.routes.put(path, req -> {
            pages.add(req.optString("page"));
            return real.handle(req);
        });
        return pages;
    }

    private String clipboard() {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so it fails if nothing has been copied yet.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The SDK's loading spinner shows: a load is still on its way. */
    static boolean spinning() {
        // Looks only at the most recent dialog, so a later dialog of another kind makes this false
        // even while a spinner remains open.
        return ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    private boolean taken(JSONObject card) throws Exception {
        return account.has("cards") && account.getJSONObject("cards").has(card.getString("id"));
    }

    private String codeOf(JSONObject card) throws Exception {
        // Throws if the card was never claimed; call it only once taken(card) holds.
        return account.getJSONObject("cards").getJSONObject(card.getString("id")).getString("code");
    }

    @Test
    public void giftListPinsCardsFirstPagesOnScrollAndItsFooterOpensService() throws Exception {
        // Eleven cards, with only the third flagged by the last argument; the first row is then
        // expected to be that third card.
        for (int i = 1; i <= 11; i++) {
            server.content.addCard("礼包" + i, "内容" + i, "说明" + i, 5, i == 3);
        }
        // Wrapped before the tab opens, so the first page request is recorded too.
        java.util.List<String> pages = pagesAsked("api/card/index");
        View menu = openGiftTab();
        await(() -> search(menu, v -> v instanceof RecordItemView) != null);
        assertEquals("礼包3", text(menu, RecordItemView.class));

        ListView list = (ListView) find(menu, v -> v instanceof PullListView);
        // Row count before scrolling; a larger count afterwards shows the next page arrived.
        int rows = list.getCount();
        scrollToEnd(list);
        await(() -> list.getCount() > rows);
        // The last card must now be among the rows.
        rowWithText(list, "礼包11");
        scrollToEnd(list);
        // A second scroll asks for one more page, and the no-more-data row ends the list. The
        // requests must be exactly pages 1, 2 and 3, with no repeats.
        await(() -> pages.contains("3") && searchRow(list, Strings.noMoreData) != null);
        assertEquals(java.util.Arrays.asList("1", "2", "3"), pages);

        tap(rowWithText(menu, Strings.footerButtonText));
        // The footer button opens a web dialog on the service page path.
        assertTrue(((WebView) find(dialogWith(WebViewDialog.class), v -> v instanceof WebView)).getUrl().endsWith("web/kefu"));
    }

    @Test
    public void failedAndEmptyGiftListsShowTheirStateAndReloadPageOne() throws Exception {
        // The real handler is kept so it can be restored after the failure.
        PlatformServer.Handler cards = server.routes.get("api/card/index");
        // Every gift-list request now fails with this message, which must show as a toast and
        // leave the empty view visible.
        server.routes.put("api/card/index", req -> PlatformServer.fail("系统繁忙"));
        View menu = openGiftTab();
        await(() -> "系统繁忙".equals(lastToast()));
        assertTrue(find(menu, v -> v instanceof EmptyView).isShown());

        // Restored before pagesAsked, so the wrapper delegates to the real handler and not to the
        // failing one.
        server.routes.put("api/card/index", cards);
        java.util.List<String> pages = pagesAsked("api/card/index");
        tap(find(menu, v -> v instanceof EmptyView));
        // the reload's spinner goes when its answer, an empty page, has landed
        await(() -> pages.size() == 1 && !spinning());
        // No cards exist yet, so the reload shows the empty text and no rows.
        rowWithText(menu, Strings.emptyText);
        assertNull(search(menu, v -> v instanceof RecordItemView));

        // A card added on the server only shows after a pull-down, and that refresh must ask for
        // page 1 again.
        server.content.addCard("新手礼包", "金币x100", "说明", 5, false);
        ListView list = (ListView) find(menu, v -> v instanceof PullListView);
        pullDown(list);
        await(() -> searchRow(menu, "新手礼包") != null);
        assertEquals("1", pages.get(1));
    }

    @Test
    public void aCardIsReadTakenOnceAndItsCodeCopied() throws Exception {
        // The first card has a stock of 1 and the second a stock of 0; one claim empties the
        // first, and the second is refused.
        JSONObject card = server.content.addCard("新手礼包", "金币x100", "进入游戏后在设置中兑换", 1, false);
        server.content.addCard("限量礼包", "钻石x10", "每人一份", 0, false);
        View menu = openGiftTab();
        tap(rowWithText(menu, "新手礼包"));
        await(() -> has(menu, "进入游戏后在设置中兑换"));
        RecordDetailView detail = (RecordDetailView) find(menu, v -> v instanceof RecordDetailView);

        // Claiming stores the card under the account. It copies the code to the clipboard, shows
        // the code in a dialog, and the detail then shows the code line and a copy button.
        click(withText(detail, Strings.cardTake));
        await(() -> taken(card) && has(detail, Strings.copyLabel));
        String code = codeOf(card);
        assertEquals(code, clipboard());
        assertTrue(has(dialogView(), code));
        assertTrue(has(detail, Strings.cardCodeLabel + "：" + code));
        // Stock went from 1 to 0 after the single claim.
        assertEquals(0, card.getInt("stock"));

        // the list's next load, and the detail read again, show the card as taken
        click(find(detail, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        pullDown((ListView) find(menu, v -> v instanceof PullListView));
        await(() -> searchRow(menu, Strings.cardCodeLabel + "：" + code) != null);
        tap(rowWithText(menu, "新手礼包"));
        // Each tap opens a new detail view, so the filter skips the earlier one.
        RecordDetailView again = (RecordDetailView) find(menu, v -> v instanceof RecordDetailView && v != detail);
        await(() -> has(again, "进入游戏后在设置中兑换"));
        // Copying on a card already taken must not claim again, so the stock stays at 0.
        click(withText(again, Strings.copyLabel));
        assertEquals(0, card.getInt("stock"));

        click(find(again, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        tap(rowWithText(menu, "限量礼包"));
        RecordDetailView soldOut = (RecordDetailView) find(menu, v -> v instanceof RecordDetailView && v != detail && v != again);
        await(() -> has(soldOut, "每人一份"));
        // With zero stock the server refuses with a toast, and the take button is still there
        // afterwards.
        click(withText(soldOut, Strings.cardTake));
        await(() -> "礼包已领完".equals(lastToast()));
        withText(soldOut, Strings.cardTake);
    }

    @Test
    public void myGiftsListTakenCardsFromBothEntriesCopyTheirCodesAndPreviewThem() throws Exception {
        // Both cards have stock 5, but only the one claimed below may appear in my gifts.
        JSONObject card = server.content.addCard("新手礼包", "金币x100", "进入游戏后在设置中兑换", 5, false);
        server.content.addCard("进阶礼包", "钻石x10", "说明", 5, false);
        View menu = openGiftTab();
        // The gift tab's link opens my gifts, which is empty because nothing has been claimed yet.
        tap(rowWithText(menu, Strings.cardLink));
        GiftRecordView mine = (GiftRecordView) find(menu, v -> v instanceof GiftRecordView);
        await(() -> server.lastRequest("api/card/mine") != null && searchRow(mine, Strings.emptyText) != null);
        // with no rows, the service bar stands below the list
        assertTrue(((View) withText(mine, Strings.footerButtonText).getParent()).getParent() == mine);
        // Closes my gifts with its back image.
        click(find(mine, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));

        tap(rowWithText(menu, "新手礼包"));
        RecordDetailView detail = (RecordDetailView) find(menu, v -> v instanceof RecordDetailView);
        click(withText(detail, Strings.cardTake));
        await(() -> taken(card) && has(detail, Strings.copyLabel));
        String code = codeOf(card);

        // The second entry to my gifts is the gift-record row of the mine tab; it lists the
        // claimed card by its code.
        click(withText(menu, Strings.TAB_MINE));
        tap(rowWithText(menu, Strings.giftRecord));
        await(() -> searchRow(menu, code) != null);
        PackageItemView row = (PackageItemView) find(menu, v -> v instanceof PackageItemView);
        // The unclaimed card must not be listed.
        assertFalse(has(menu, "进阶礼包"));
        click(withText(row, Strings.copyLabel));
        assertEquals(code, clipboard());
        assertTrue(has(dialogView(), code));

        // A tap on the row opens a preview that shows the card's description and code.
        click(row);
        RecordPreviewView preview = (RecordPreviewView) find(menu, v -> v instanceof RecordPreviewView);
        await(() -> has(preview, "进入游戏后在设置中兑换"));
        assertTrue(has(preview, Strings.cardCodeLabel + "：" + code));
    }

    @Test
    public void vipTabShowsTheSvipPageInitNames() throws Exception {
        View menu = openMenu();
        click(withText(menu, Strings.TAB_VIP));
        FloatPanel panel = (FloatPanel) find(menu, v -> v instanceof FloatPanel);
        // The VIP tab loads the svip page, built from the server's base URL, in a panel WebView.
        assertEquals(server.baseUrl() + "web/svip", ((WebView) find(panel, v -> v instanceof WebView)).getUrl());
    }

    @Test
    public void toolboxOpensMyGiftsAndHandsOtherToolsToTheBoxApp() throws Exception {
        server.content.addTool(32, "我的礼包", "已领取的礼包", false);
        server.content.addTool(7, "游戏加速", "加速游戏", true);
        View menu = openMenu();
        SideMenuView tabs = (SideMenuView) find(menu, v -> v instanceof SideMenuView);
        // The listener field is private, so it is read by reflection to call the handler directly.
        java.lang.reflect.Field listener = SideMenuView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        // the menu's handler for the toolbox id, as a tab with that id would call it
        ((OnMenuItemClickListener) listener.get(tabs)).onMenuItemClick(4102);
        ToolboxPage toolbox = (ToolboxPage) find(menu, v -> v instanceof ToolboxPage);
        await(() -> search(toolbox, v -> v instanceof ItemView) != null);

        tap(withText(toolbox, "我的礼包"));
        com.c3733.sdk.core.ui.page.GiftRecordListView records =
                (com.c3733.sdk.core.ui.page.GiftRecordListView) find(toolbox, v -> v instanceof com.c3733.sdk.core.ui.page.GiftRecordListView);
        // Nothing has been claimed, so once the spinner closes the records list shows the empty
        // text.
        await(() -> server.lastRequest("api/card/mine") != null && !spinning());
        rowWithText(records, Strings.emptyText);
        click(find(records, v -> v instanceof android.widget.ImageView && v.hasOnClickListeners()));
        // Lets the return from the records list settle before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // without the box app: the dialog that offers it
        tap(withText(toolbox, "游戏加速"));
        assertTrue(has(dialogView(), Strings.confirmTitle));

        // with the box app: its launch link, naming the tool
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("a3733://launch"));
        ResolveInfo box = new ResolveInfo();
        box.activityInfo = new ActivityInfo();
        box.activityInfo.packageName = "com.box.app";
        box.activityInfo.name = "Launch";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, box);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.box.app";
        info.versionCode = 4100;
        shadowOf(activity.getPackageManager()).installPackage(info);
        tap(withText(toolbox, "游戏加速"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.box.app", started.getPackage());
        // The tool id 7 passed to addTool comes back as ac=7 in the launch link.
        assertTrue(started.getDataString().contains("&ac=7&inl=true"));
    }
}
