/*
 * Hosts a three-page pager with a gift card list, a coupon pager and an order list inside a
 * ViewStack, and pushes detail screens over it with slide transitions. initViews builds the tab
 * bar, indicator and ViewPager into rootLayout. initData then fills the pager and creates the
 * ViewStack with rootLayout as its base, so every show, push and back method needs initData to
 * have run first. Back pops while the stack can go back, and the page listener keeps the selected
 * tab styled and the indicator under it. Only one FloatPanel popup is held at a time, and it is
 * destroyed when it is replaced or when the view detaches.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BackHandler;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.net.Coupon;
import com.c3733.sdk.core.net.PageUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.toast.ViewPagerAdapter;
import com.c3733.sdk.core.ui.coupon.view.CouponDetailView;
import com.c3733.sdk.core.ui.coupon.view.CouponPagerView;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.list.GiftCardListView;
import com.c3733.sdk.core.ui.list.GiftRecordView;
import com.c3733.sdk.core.ui.order.OrderListView;
import com.c3733.sdk.core.ui.record.detail.RecordDetailView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.widget.ViewStack;

@SuppressLint("ResourceAsColor")
public final class TabPagerView extends BaseFloatView implements ViewPager.OnPageChangeListener, BackHandler, PageController {
    /**
     * Passed on to the coupon, order and popup views this class creates.
     */
    private FloatMenuView host;
    ViewPager viewPager;

    ViewStack navigator;
    private FrameLayout contentLayout;
    private LinearLayout rootLayout;
    TextView[] tabs;
    View indicator;
    private GiftCardListView homeView;
    private CouponPagerView couponView;
    private OrderListView orderView;
    private FloatPanel popup;

    public TabPagerView(Context context, FloatMenuView host) {
        super(context);
        this.host = host;
    }

    /**
     * Runs TabIndicatorUpdater through the indicator's message queue 100 ms later rather than at
     * once. It is called after the pager is filled and on each configuration change.
     */
    private void scheduleRefresh() {
        indicator.postDelayed(new TabIndicatorUpdater(this), 100);
    }

    public final void showPopup(int i, String content, String link) {
        // The previous panel is destroyed before it is replaced, so only one popup is held at a
        // time.
        if (popup != null) {
            popup.destroy();
            popup = null;
        }
        popup = new FloatPanel(getContext(), host, i, content, link);
        popup.loadUrl(PageUrls.getPopupUrl(), new PopupFinishCallback(this));
        // Every push here uses the same pair of transitions, and the second one is built from the
        // current width of this view.
        navigator.push(popup, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    public final void showGiftRecords() {
        GiftRecordView giftRecordView = new GiftRecordView(getContext(), this);
        navigator.push(giftRecordView, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    public final void showRecord(RecordItem item) {
        RecordDetailView view = new RecordDetailView(getContext(), this);
        view.bindRecord(item);
        view.refresh();
        navigator.push(view, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    public final void showCoupon(Coupon coupon, int price) {
        CouponDetailView view = new CouponDetailView(getContext(), this);
        view.bindCoupon(coupon, price);
        navigator.push(view, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    public final void showHome() {
        navigator.pop(ToastUtil.exitTransition(getWidth()), ToastUtil.returnTransition());
    }

    public final void showMessage(String content, String link) {
        if (popup != null) {
            popup.destroy();
            popup = null;
        }
        popup = new FloatPanel(getContext(), host);
        // content is treated as a URL only when link equals linkTypeUrl. An empty or different
        // link shows content through loadContent instead.
        if (ToastUtil.isEmpty(link) || !link.equals(Strings.linkTypeUrl)) {
            popup.loadContent(content, link, false, new ContentFinishCallback(this));
        } else {
            popup.loadUrl(content, new LinkFinishCallback(this));
        }
        navigator.push(popup, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    @Override
    protected final void initViews(Context context) {
        contentLayout = new FrameLayout(context);
        addView(contentLayout, new RelativeLayout.LayoutParams(-1, -1));

        rootLayout = new LinearLayout(context);
        setBackgroundColor(0xFFF2F2F2);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout tabBar = new RelativeLayout(context);
        tabBar.setBackgroundColor(0xFFFFFFFF);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, getPixelWith750(88));
        rootLayout.addView(tabBar, barParams);

        final String[] names = new String[]{Strings.homeTabTitle, Strings.couponTabTitle, Strings.orderTabTitle};
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.addView(tabs, new RelativeLayout.LayoutParams(-1, -1));

        this.tabs = new TextView[names.length];

        for (int i = 0; i < names.length; i++) {
            TextView tabView = new TextView(context);
            // The tag holds the tab's index, and onClick reads it back as the page to show.
            tabView.setTag(i);
            tabView.setTextColor(0xFF757575);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
            tabView.setText(names[i]);
            tabView.setOnClickListener(this);
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            tabParams.weight = 1;
            this.tabs[i] = tabView;
            tabs.addView(tabView, tabParams);
        }

        indicator = new View(context);
        indicator.setBackgroundDrawable(DrawableHelper.createStrokedDrawable(0xFF0FB089,
                (float) getPixelWith750(20),
                DimenUtil.scale(1),
                0xFF0FB089));
        // The indicator is 32 units wide, and onPageScrolled subtracts half of that, 16, to centre
        // it under a tab.
        RelativeLayout.LayoutParams indParams = new RelativeLayout.LayoutParams(getPixelWith750(32), getPixelWith750(8));
        indParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabBar.addView(indicator, indParams);

        viewPager = new ViewPager(context);
        // A limit equal to the tab count keeps all three pages attached, so they are not rebuilt
        // when swiped out of view.
        viewPager.setOffscreenPageLimit(names.length);
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(-1, -1);
        rootLayout.addView(viewPager, pagerParams);
    }

    public final void pushView(View view) {
        navigator.push(view, ToastUtil.holdTransition(), ToastUtil.enterTransition(getWidth()));
    }

    @Override
    public final boolean handleBack() {
        if (!navigator.canGoBack()) {
            return false;
        }
        showHome();
        return true;
    }

    @Override
    protected final void initData(Context context) {
        GiftCardListView recordView = new GiftCardListView(context, this);
        homeView = recordView;
        CouponPagerView pagerView = new CouponPagerView(context, host, this);
        couponView = pagerView;
        OrderListView orderListView = new OrderListView(context, host, this);
        orderView = orderListView;
        // The array order fixes the page indices, so pages 0, 1 and 2 match the tab titles and
        // tags.
        View[] pages = new View[]{recordView, pagerView, orderListView};
        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        scheduleRefresh();
        // The stack starts with rootLayout as its base, so the tab screen is what shows until
        // something is pushed.
        navigator = new ViewStack(contentLayout);
        navigator.push(rootLayout);
    }

    @Override
    public final boolean isLocked() {
        // True while the tab screen itself is on top of the stack, and false while a pushed screen
        // covers it.
        return navigator.current() == rootLayout;
    }

    public final void onDismissed() {}

    @Override
    protected final void initListeners(Context context) {
        viewPager.setOnPageChangeListener(this);
    }

    public final void refreshHome() {
        homeView.markPendingRefresh();
    }

    @Override
    public final void onClick(View view) {
        // Expects the Integer tab index that initViews set as the tag.
        int position = (Integer) view.getTag();
        viewPager.setCurrentItem(position);
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        scheduleRefresh();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Detaching clears the stack and destroys any popup, so the pushed screens and the panel
        // are not kept once the view leaves the window.
        navigator.reset();
        if (popup != null) {
            popup.destroy();
            popup = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the down event of Back, and only while the navigator can go back.
        // Otherwise it returns false so the key is handled elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && navigator.canGoBack()) {
            showHome();
            return true;
        }
        return false;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    public final void onPageScrolled(int position, float offset, int pixels) {
        int width = tabs[0].getWidth();
        // The indicator is placed at the centre of the current tab minus 16 units, plus the
        // scrolled fraction of one tab width. With 200 px tabs, position 1, offset 0.5 and
        // getPixelWith750(16) giving 16 px, that is 200 + 100 - 16 + 100 = 384 px. tabs[0] reports
        // width 0 until it has been laid out.
        indicator.setTranslationX((float) (width * position + width / 2 - getPixelWith750(16)) + (((float) width) * offset));
    }

    @Override
    public final void onPageSelected(int i) {
        // Every tab is reset to grey regular text before the selected one is made black and
        // fake-bold, so only one tab is highlighted.
        for (TextView tab : tabs) {
            tab.setTextColor(0xFF757575);
            tab.getPaint().setFakeBoldText(false);
        }
        tabs[i].setTextColor(Color.BLACK);
        tabs[i].getPaint().setFakeBoldText(true);
    }
}
