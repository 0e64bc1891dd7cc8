/*
 * Shows two coupon lists in a ViewPager under a row of selectable tab labels, inside a ViewStack
 * whose base view is that tab content. Tab clicks move the pager and page swipes move the tab
 * highlight, both through selectTab. handleBack and onKeyDown pop the top view off the stack with
 * a transition whenever the stack can go back, and onKeyDown first offers the back key to a
 * FloatPanel on top. isLocked reports which top views handle the swipe themselves.
 */
package com.c3733.sdk.core.ui.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BackHandler;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.toast.ViewPagerAdapter;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.PageController;
import com.c3733.sdk.core.ui.floatview.view.FloatPanel;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.widget.ViewStack;

@SuppressLint({"ResourceAsColor"})
public final class CouponPagerView extends BaseFloatView implements ViewPager.OnPageChangeListener, BackHandler, PageController {
    // Its length sets the tab count, which selectTab assumes equals pages.length.
    private String[] tabTitles;
    private ViewPagerAdapter pagerAdapter;
    // Indexed like the tabs: page i belongs to tab i.
    private CouponListView[] pages;
    private TabPagerView giftTab;
    private ViewPager viewPager;
    private LinearLayout contentLayout;
    // Its base is contentLayout; any view pushed later is popped by refreshPage.
    private ViewStack pageNavigator;
    private FrameLayout container;
    private FloatMenuView host;
    private RadioGroup tabGroup;

    public CouponPagerView(Context context, FloatMenuView host, TabPagerView giftTab) {
        super(context);
        this.host = host;
        this.giftTab = giftTab;
        // The container fills this view, and pageNavigator swaps views inside it.
        this.container = new FrameLayout(context);
        this.addView(this.container, new RelativeLayout.LayoutParams(-1, -1));
        this.contentLayout = new LinearLayout(context);
        this.setBackgroundColor(-855310);
        this.contentLayout.setOrientation(1);
        this.tabTitles = new String[]{Strings.FIRST_COUPON_TAB, Strings.SECOND_COUPON_TAB};
        LinearLayout tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(-1);
        tabBar.setGravity(Gravity.CENTER_VERTICAL);
        this.contentLayout.addView(tabBar, new LinearLayout.LayoutParams(-1, -2));
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        this.tabGroup = new RadioGroup(context);
        this.tabGroup.setOrientation(0);
        this.tabGroup.setPadding(this.getPixelWith750(30), this.getPixelWith750(30), this.getPixelWith750(30), this.getPixelWith750(30));
        String[] titles = this.tabTitles;
        int count = titles.length;

        for (int index = 0; index < count; ++index) {
            String title = titles[index];
            int position = index;
            RadioGroup group = this.tabGroup;
            TextView tab = ViewFactory.createTextView(this.getContext(), title, -15748983, this.getPixelWith750(26));
            // A selected tab shows white text, any
            // other tab the second colour.
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, new int[0]}, new int[]{-1, -14145236}));
            // The selected state must be added before the empty default set, because a
            // StateListDrawable uses the first state set that matches, and the empty set matches
            // everything; the ColorStateList above keeps the same order.
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, DrawableHelper.createStrokedDrawable(-13453207, (float) this.getPixelWith750(28), DimenUtil.dpToPx(1.0F), -13453207));
            background.addState(new int[0], DrawableHelper.createRoundedDrawable(-855052, (float) this.getPixelWith750(28)));
            tab.setBackgroundDrawable(background);
            tab.setPadding(this.getPixelWith750(20), this.getPixelWith750(10), this.getPixelWith750(20), this.getPixelWith750(10));
            tab.setSelected(false);
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(-2, -2);
            tabParams.setMargins(0, 0, this.getPixelWith750(20), 0);
            // This view handles clicks for every tab and tells them apart by tag.
            tab.setOnClickListener(this);
            // The tag holds the tab's index as an Integer, which onClick reads back to pick the
            // page.
            tab.setTag(position);
            group.addView(tab, tabParams);
        }

        scrollView.addView(this.tabGroup);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, -2);
        scrollParams.topMargin = this.getPixelWith750(5);
        scrollParams.bottomMargin = this.getPixelWith750(5);
        tabBar.addView(scrollView, scrollParams);
        // The loop leaves every tab unselected; tab 0 is then selected to match the pager's first
        // page.
        this.tabGroup.getChildAt(0).setSelected(true);
        this.viewPager = new ViewPager(context);
        // A limit of 3 exceeds the two pages, so both lists stay created while the user switches
        // between them.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setOnPageChangeListener(this);
        // Height 0 with weight 1 makes the pager fill the height left below the tab bar.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(-1, 0);
        pagerParams.weight = 1.0F;
        this.contentLayout.addView(this.viewPager, pagerParams);
        this.pages = new CouponListView[2];
        // The pages differ only in their third argument, 0 and 1, matching their tab index.
        this.pages[0] = new CouponListView(context, this.giftTab, 0);
        this.pages[1] = new CouponListView(context, this.giftTab, 1);
        this.pagerAdapter = new ViewPagerAdapter(this.pages);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pageNavigator = new ViewStack(this.container);
        // The tab content is pushed first, as the base of the stack.
        this.pageNavigator.push(this.contentLayout);
    }

    private void selectTab(int index) {
        // Clears the highlight on every other tab; with an empty pages array nothing changes.
        if (this.pages != null && this.pages.length > 0) {
            for (int i = 0; i < this.pages.length; ++i) {
                this.tabGroup.getChildAt(i).setSelected(i == index);
            }
        }

    }

    @Override
    protected final void initViews(final Context context) {
    }

    @Override
    public final boolean handleBack() {
        // Returns true when a view was popped so the caller stops there; false leaves back
        // handling to the caller.
        if (this.pageNavigator.canGoBack()) {
            this.refreshPage();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final boolean isLocked() {
        final View current = this.pageNavigator.current();
        // Locked while the tab content (its pager), a MyCouponView or a FloatPanel is on top:
        // they take the swipe themselves.
        return current == this.contentLayout || current instanceof MyCouponView || current instanceof FloatPanel;
    }

    @Override
    protected final void initListeners(Context context) {
    }

    // Pops the top view off pageNavigator, passing the two transitions from ToastUtil, the first
    // sized by this view's width.
    public final void refreshPage() {
        this.pageNavigator.pop(ToastUtil.exitTransition(this.getWidth()), ToastUtil.returnTransition());
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        this.viewPager.setCurrentItem(position);
        // Selecting the tab here as well keeps the highlight right without waiting for
        // onPageSelected.
        this.selectTab(position);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // The stack is torn down before the base class detaches.
        this.pageNavigator.destroy();
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View current = this.pageNavigator.current();
            // A FloatPanel on top gets the key first and keeps it if it consumes it.
            if (current != null && current instanceof FloatPanel && current.onKeyDown(keyCode, event)) {
                return true;
            }

            if (this.pageNavigator.canGoBack()) {
                this.refreshPage();
                return true;
            }
        }

        // Other keys, and back with nothing to pop, are left to the caller.
        return false;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        // Swipes move the tab highlight to match the new page.
        this.selectTab(position);
    }
}
