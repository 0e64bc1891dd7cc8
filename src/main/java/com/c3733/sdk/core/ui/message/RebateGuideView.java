/*
 * Builds a rebate-guide screen: a title bar with a back arrow and a text link, a divider, a
 * two-tab bar with a sliding indicator, and a ViewPager below. Tabs, pager and indicator stay in
 * step through the page-change callbacks. A tab click moves the pager, onPageScrolled slides the
 * indicator, and onPageSelected restyles the tab texts. The link opens the rebate guide page in an
 * in-app web view. GuideIndicatorUpdater reads tabViews, indicatorView and viewPager directly to
 * re-place the indicator after a configuration change.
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
import com.c3733.sdk.core.net.ServerUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.SdkLauncher;

@SuppressLint({"ResourceAsColor"})
public final class RebateGuideView extends BaseLayout implements ViewPager.OnPageChangeListener {
    private TextView titleView;
    private TextView guideLinkView;
    private ImageView backButton;
    private RelativeLayout tabBar;
    // Package-private so GuideIndicatorUpdater can read them; index i holds the tab whose tag is
    // i.
    TextView[] tabViews;
    private String[] tabTitles;
    View indicatorView;
    ViewPager viewPager;

    @Override
    protected final void initData(Context context) {
    }

    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    @TargetApi(21)
    protected final void initViews(Context context) {
        setBackgroundColor(-657931);
        // Orientation 1 is vertical, so the title bar, divider, tab bar and pager stack from top
        // to bottom.
        setOrientation(1);
        RelativeLayout titleBar = new RelativeLayout(getContext());
        this.titleView = ViewFactory.createTextView(context, Strings.rebateTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        this.titleView.setBackgroundColor(-1);
        titleBar.addView(this.titleView, -1, dp(92));
        this.guideLinkView = ViewFactory.createTextView(context, Strings.rebateGuide, -15748983, dp(26));
        this.guideLinkView.setPadding(dp(24), 0, dp(24), 0);
        // The link is right-aligned at the full title-bar height, so it sits at the right end of
        // the title; -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(-2, dp(92));
        linkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(this.guideLinkView, linkParams);
        this.backButton = ViewFactory.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        // The arrow is added after the title, so it draws over the left end of the full-width
        // title.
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
        this.tabTitles = new String[]{Strings.guideTabFirst, Strings.guideTabSecond};
        LinearLayout titleLayout = new LinearLayout(context);
        // Orientation 0 is horizontal; each tab gets width 0 with weight 1, so the tabs split the
        // bar evenly.
        titleLayout.setOrientation(0);
        this.tabBar.addView(titleLayout, new LinearLayout.LayoutParams(-1, -1));
        this.tabViews = new TextView[this.tabTitles.length];
        for (int i = 0; i < this.tabTitles.length; i++) {
            TextView tabView = new TextView(context);
            // The tag carries the index that onClick hands to the pager.
            tabView.setTag(Integer.valueOf(i));
            tabView.setTextColor(-9079435);
            tabView.setGravity(Gravity.CENTER);
            // Unit 0 is pixels, so the dp() result is used as it is.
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
        // The indicator is dp(32) wide, which is why the offset math subtracts dp(16). It is
        // pinned to the bar's bottom and moved only through translationX.
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(dp(32), dp(8));
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.tabBar.addView(this.indicatorView, indicatorParams);
        this.viewPager = new ViewPager(context);
        this.viewPager.setBackgroundColor(-1710619);
        this.viewPager.setOffscreenPageLimit(4);
        addView(this.viewPager, new LayoutParams(-1, -1));
    }

    @Override
    protected final void initListeners() {
        this.backButton.setOnClickListener(this);
        this.guideLinkView.setOnClickListener(this);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public final void onClick(View view) {
        if (view != this.backButton) {
            if (view == this.guideLinkView) {
                // The link's own text doubles as the web view title; the URL is the server's SDK
                // base URL plus a fixed page path.
                SdkLauncher.openWebView(getContext(), Strings.rebateGuide,
                        ServerUrls.getInstance().getSdkUrl() + "float.php/float/box/rebate_guide.html", null);
            } else {
                // Any other clicked view here is a tab, and its tag is its index.
                int position = ((Integer) view.getTag()).intValue();
                this.viewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Posted with a 100 ms delay so that the tab widths it reads come from the layout after
        // the change.
        this.indicatorView.postDelayed(new GuideIndicatorUpdater(this), 100L);
        super.onConfigurationChanged(newConfig);
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabWidth = this.tabViews[0].getWidth();
        // The indicator follows the swipe and is centred by subtracting dp(16) for its
        // dp(32) width. Example: tabWidth 360, position 0, offset 0.25, dp(16)=16
        // gives 90 + (0 + 180 - 16) = 254.
        this.indicatorView.setTranslationX(tabWidth * positionOffset + (tabWidth * position + tabWidth / 2 - dp(16)));
    }

    // Resets every tab to the normal color and weight, then marks the chosen one black and
    // fake-bold, so exactly one tab stands out after each selection.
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

    public RebateGuideView(Context context) {
        super(context);
    }

}
