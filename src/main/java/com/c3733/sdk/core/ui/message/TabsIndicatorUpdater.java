/*
 * Places RebateTabsView's indicator under the pager's current tab and makes that tab black and
 * fake-bold.
 */
package com.c3733.sdk.core.ui.message;

import android.graphics.Color;

final class TabsIndicatorUpdater implements Runnable {
    private RebateTabsView tabsView;

    TabsIndicatorUpdater(RebateTabsView tabsView) {
        this.tabsView = tabsView;
    }

    @Override
    public final void run() {
        int tabWidth = this.tabsView.tabViews[0].getWidth();
        // x = item × width + width/2 − dp(16); width 240, item 2 and dp(16)=16 give 480 + 120 − 16
        // = 584.
        this.tabsView.indicatorView.setTranslationX((float) (((this.tabsView.viewPager.getCurrentItem() * tabWidth) + (tabWidth / 2)) - this.tabsView.dp(16)));
        this.tabsView.tabViews[this.tabsView.viewPager.getCurrentItem()].setTextColor(Color.BLACK);
        this.tabsView.tabViews[this.tabsView.viewPager.getCurrentItem()].getPaint().setFakeBoldText(true);
    }
}
