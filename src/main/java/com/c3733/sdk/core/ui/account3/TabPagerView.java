/*
 * Builds a login card with a tab strip and a ViewPager that holds one login page per enabled
 * method. initViews picks the tab titles from SdkConfig in the fixed order phone, account, quick,
 * creates one weighted TextView per title plus a sliding indicator bar, and adds the pager. The
 * constructor then builds a page for each title in the same order, so tab index, title index and
 * page index match. Page changes move the indicator, recolour the tabs and notify a QuickLoginView
 * when it becomes visible.
 */
package com.c3733.sdk.core.ui.account3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ViewPagerAdapter;
import com.c3733.sdk.core.ui.account2.LoginPanel;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.ui.login.page.AccountView;
import com.c3733.sdk.core.ui.login.page.QuickLoginView;
import com.c3733.sdk.core.util.DrawableHelper;
import com.game.sdk.core.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public class TabPagerView extends BaseLayout implements ViewPager.OnPageChangeListener {
    private RelativeLayout indicatorContainer;
    /**
     * Parallel to tabTitles and pages: tabs[i] labels pages.get(i) and carries i as its tag.
     */
    TextView[] tabs;
    private List tabTitles;
    View indicator;
    ViewPager pager;
    private List pages;
    private boolean firstLoad = true;
    private LoginView listener;
    private ViewPagerAdapter adapter;

    public TabPagerView(LoginView loginView, Context context) {
        super(context);
        this.listener = loginView;
        Context pageContext = getContext();
        // Depends on initViews having already filled tabTitles, cleared pages and created pager.
        for (String str : (List<String>) this.tabTitles) {
            if (str.equals(Strings.phoneLoginTab)) {
                this.pages.add(new PhoneLoginView(this.listener, pageContext));
            } else {
                if (str.equals(Strings.accountLoginTab)) {
                    // The account tab gets a LoginPanel when isHw is set, and otherwise an
                    // AccountView prefilled with the stored username and password.
                    if (SdkConfig.getInstance().isHw) {
                        this.pages.add(new LoginPanel(this.listener, pageContext));
                    } else {
                        this.pages.add(new AccountView(this.listener, pageContext, SdkConfig.getUsername(), SdkConfig.getPassword()));
                    }
                } else {
                    if (str.equals(Strings.quickLoginTab)) {
                        QuickLoginView quickLoginView = new QuickLoginView(this.listener, pageContext);
                        quickLoginView.prepare();
                        this.pages.add(quickLoginView);
                    }
                }
            }
        }
        this.adapter = new ViewPagerAdapter(this.pages);
        this.pager.setAdapter(this.adapter);
        scheduleIndicatorUpdate();
    }

    private void scheduleIndicatorUpdate() {
        // Runs on the UI thread 100 ms later, after the tabs have had a chance to be laid out.
        // Before layout getWidth returns 0, and the bar would sit at -dp(16).
        this.indicator.postDelayed(new IndicatorUpdateTask(this), 100);
    }

    @Override
    protected final void initListeners() {
        this.pager.setOnPageChangeListener(this);
    }

    @Override
    @TargetApi(21)
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(-1, dp(24)));
        this.indicatorContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, dp(108));
        layoutParams.leftMargin = dp(40);
        layoutParams.rightMargin = dp(40);
        addView(this.indicatorContainer, layoutParams);
        // The lists are created only when absent and are then cleared, so a repeated call rebuilds
        // the titles from the current configuration instead of appending duplicates.
        if (this.pages == null) {
            this.pages = new ArrayList();
        }
        if (this.tabTitles == null) {
            this.tabTitles = new ArrayList();
        }
        this.tabTitles.clear();
        this.pages.clear();
        // Each enabled flag adds one tab.
        if (SdkConfig.getInstance().smsLogin == 1) {
            this.tabTitles.add(Strings.phoneLoginTab);
        }
        if (SdkConfig.getInstance().emailLogin == 1) {
            this.tabTitles.add(Strings.accountLoginTab);
        }
        if (SdkConfig.getInstance().quickReg) {
            this.tabTitles.add(Strings.quickLoginTab);
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
        this.indicatorContainer.addView(linearLayout, relativeParams);
        this.tabs = new TextView[this.tabTitles.size()];
        for (int i = 0; i < this.tabTitles.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTag(Integer.valueOf(i));
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(0, dp(28));
            textView.getPaint().setFakeBoldText(true);
            textView.setText((CharSequence) this.tabTitles.get(i));
            textView.setOnClickListener(this);
            // Width 0 with weight 1 splits the strip evenly, so three tabs each take a third of
            // the container's width.
            layoutParams = new LinearLayout.LayoutParams(0, -1);
            layoutParams.weight = 1.0f;
            this.tabs[i] = textView;
            linearLayout.addView(textView, layoutParams);
        }
        this.indicator = new View(context);
        this.indicator.setBackgroundColor(-15748983);
        // The bar is dp(32) wide, which is why the position code subtracts dp(16) to centre it.
        relativeParams = new RelativeLayout.LayoutParams(dp(32), dp(8));
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.indicatorContainer.addView(this.indicator, relativeParams);
        // With a single tab there is nothing to switch between, so the bar is hidden.
        if (this.tabs.length == 1) {
            this.indicator.setVisibility(View.GONE);
        }
        this.pager = new ViewPager(context);
        layoutParams = new LinearLayout.LayoutParams(-1, dp(590));
        addView(this.pager, layoutParams);
    }

    public final void showAccountTab() {
        // indexOf gives -1 when the account tab is disabled, and ViewPager clamps a negative item
        // to the first page.
        this.pager.setCurrentItem(this.tabTitles.indexOf(Strings.accountLoginTab));
    }

    @Override
    protected final void initData(Context context) {
    }

    public final void selectDefaultTab() {
        this.pager.setCurrentItem(this.tabTitles.indexOf(Strings.phoneLoginTab));
        // This branch decides the final page: the account tab when isHw is set, the phone tab
        // otherwise. A missing title again lands on the first page.
        if (SdkConfig.getInstance().isHw) {
            this.pager.setCurrentItem(this.tabTitles.indexOf(Strings.accountLoginTab));
        } else {
            this.pager.setCurrentItem(this.tabTitles.indexOf(Strings.phoneLoginTab));
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in initViews is the tab's index, which equals its page index.
        int position = ((Integer) view.getTag()).intValue();
        this.pager.setCurrentItem(position);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        // Tab widths change with the configuration, so the indicator is repositioned after the new
        // layout.
        scheduleIndicatorUpdate();
        super.onConfigurationChanged(configuration);
    }

    public void onPageScrollStateChanged(int i) {
    }

    public void onPageScrolled(int i, float f, int offsetPixels) {
        int width = this.tabs[0].getWidth();
        // Slides the bar with the swipe, where i is the left page and f the fraction scrolled.
        // With 200 px tabs, i = 0, f = 0.5 and dp(16) of 16 px, this gives 0 + 100 + 100 - 16 =
        // 184, halfway between the first two tab centres.
        this.indicator.setTranslationX((((float) (width * i)) + (((float) (width / 2)) + (((float) width) * f))) - ((float) dp(16)));
    }

    @SuppressLint("ResourceAsColor")
    public void onPageSelected(int i) {
        this.pager.setCurrentItem(i);
        this.firstLoad = false;
        // Every tab is reset to black before the selected one is highlighted, so exactly one tab
        // is coloured.
        for (TextView textView : this.tabs) {
            textView.setTextColor(Color.BLACK);
        }
        this.tabs[i].setTextColor(-15748983);
        // A QuickLoginView is notified each time its page is selected.
        if (this.pages.get(i) instanceof QuickLoginView) {
            ((QuickLoginView) this.pages.get(i)).onPageShown();
        }
    }
}
