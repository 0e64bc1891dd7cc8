/*
 * Shows rebate records in three tabs, each a RebateListPage built with type 1, 2 or 3 in tab
 * order, inside a ViewPager with a sliding indicator under the tab bar. The host is either a
 * TabPagerView or a UserCenterView, depending on the constructor, and the back arrow returns to
 * whichever was given. Tab clicks move the pager, and the page-change callbacks slide the
 * indicator and restyle the tab texts. TabsIndicatorUpdater re-places the indicator from the
 * pager's current item after setup and after configuration changes.
 */
package com.c3733.sdk.core.ui.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.toast.ViewPagerAdapter;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;

@SuppressLint({"ResourceAsColor"})
public final class RebateTabsView extends BaseLayout implements ViewPager.OnPageChangeListener {
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout tabBar;
    // Package-private so TabsIndicatorUpdater can read them.
    TextView[] tabViews;
    private String[] tabTitles;
    View indicatorView;
    ViewPager viewPager;
    private RebateListPage pendingPage;
    private RebateListPage issuedPage;
    private RebateListPage returnedPage;
    // pages[i] is the page under tab i, so a tab's tag is also its pager index.
    private RebateListPage[] pages;
    private ViewPagerAdapter pagerAdapter;
    private UserCenterView userCenter;
    private TabPagerView giftTab;

    // Delayed by 100 ms so the tabs have been laid out. A width read before layout is 0, which
    // would put the indicator at -dp(16).
    private void updateIndicatorDelayed() {
        this.indicatorView.postDelayed(new TabsIndicatorUpdater(this), 100L);
    }

    // Used when hosted by a TabPagerView; userCenter stays null, so back goes to the gift tab's
    // home.
    public RebateTabsView(Context context, TabPagerView giftTab) {
        super(context);
        this.giftTab = giftTab;
    }

    // Needs the ViewPager built by initViews. The three pages are created with types 1, 2 and 3 to
    // match the tab order.
    @Override
    protected final void initData(Context context) {
        this.pages = new RebateListPage[3];
        this.pendingPage = new RebateListPage(context, 1);
        this.issuedPage = new RebateListPage(context, 2);
        this.returnedPage = new RebateListPage(context, 3);
        this.pages[0] = this.pendingPage;
        this.pages[1] = this.issuedPage;
        this.pages[2] = this.returnedPage;
        this.pagerAdapter = new ViewPagerAdapter(this.pages);
        this.viewPager.setAdapter(this.pagerAdapter);
        updateIndicatorDelayed();
    }

    // Used when hosted by a UserCenterView; giftTab stays null, so back pops this page from the
    // panel.
    public RebateTabsView(Context context, UserCenterView panel) {
        super(context);
        this.userCenter = panel;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    @TargetApi(21)
    protected final void initViews(Context context) {
        setBackgroundColor(-657931);
        setOrientation(1);
        RelativeLayout titleBar = new RelativeLayout(getContext());
        this.titleView = ViewFactory.createTextView(context, "我的返利", Color.BLACK, Gravity.CENTER, true, dp(32));
        this.titleView.setBackgroundColor(-1);
        titleBar.addView(this.titleView, -1, dp(92));
        this.backButton = ViewFactory.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        titleBar.addView(this.backButton, dp(77), dp(92));
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleBar);
        View line = new View(context);
        line.setId(line.hashCode());
        line.setBackgroundColor(-1710619);
        addView(line, new LayoutParams(-1, dp(1)));
        this.tabBar = new RelativeLayout(context);
        this.tabBar.setBackgroundColor(-1);
        addView(this.tabBar, new LayoutParams(-1, dp(88)));
        this.tabTitles = new String[]{"待处理", "已发放", "驳回"};
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(0);
        this.tabBar.addView(titleLayout, new LinearLayout.LayoutParams(-1, -1));
        this.tabViews = new TextView[this.tabTitles.length];
        for (int i = 0; i < this.tabTitles.length; i++) {
            TextView tabView = new TextView(context);
            tabView.setTag(Integer.valueOf(i));
            tabView.setTextColor(-9079435);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(0, (float) dp(26));
            tabView.setText(this.tabTitles[i]);
            tabView.setOnClickListener(this);
            LayoutParams tabViewParams = new LayoutParams(0, -1);
            tabViewParams.weight = 1.0f;
            this.tabViews[i] = tabView;
            titleLayout.addView(tabView, tabViewParams);
        }
        this.indicatorView = new View(context);
        this.indicatorView.setBackgroundColor(-15748983);
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(dp(32), dp(8));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.tabBar.addView(this.indicatorView, indicatorParams);
        this.viewPager = new ViewPager(context);
        this.viewPager.setBackgroundColor(-1710619);
        // With three pages, a limit of 4 keeps every page alive, so swiping away does not destroy
        // a page.
        this.viewPager.setOffscreenPageLimit(4);
        addView(this.viewPager, new LayoutParams(-1, -1));
    }

    @Override
    protected final void initListeners() {
        this.backButton.setOnClickListener(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    // Non-back clicks are tabs and their tag is the pager index. Back checks giftTab before
    // userCenter.
    @Override
    public final void onClick(View view) {
        if (view != this.backButton) {
            int position = ((Integer) view.getTag()).intValue();
            this.viewPager.setCurrentItem(position);
        } else if (this.giftTab != null) {
            this.giftTab.showHome();
        } else if (this.userCenter != null) {
            this.userCenter.popPage();
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Re-placed after the delay because the tab widths change with the new layout.
        updateIndicatorDelayed();
        super.onConfigurationChanged(newConfig);
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabWidth = this.tabViews[0].getWidth();
        // The indicator moves with the swipe. It is centred under the tab by subtracting
        // dp(16), half of its dp(32) width. Example: tabWidth 240, position 1, offset
        // 0.5, dp(16)=16 gives 120 + (240 + 120 - 16) = 464.
        this.indicatorView.setTranslationX(tabWidth * positionOffset + (tabWidth * position + tabWidth / 2 - dp(16)));
    }

    // Resets every tab to the normal color and weight, then marks the chosen one black and
    // fake-bold.
    public final void onPageSelected(int position) {
        int len = this.tabViews.length;
        int i;
        for (i = 0; i < len; i++) {
            this.tabViews[i].setTextColor(-9079435);
            this.tabViews[i].getPaint().setFakeBoldText(false);
        }
        this.tabViews[position].setTextColor(Color.BLACK);
        this.tabViews[position].getPaint().setFakeBoldText(true);
    }
}
