/*
 * Re-places RebateGuideView's indicator under the pager's current tab and marks that tab black and
 * fake-bold; RebateGuideView posts it after a configuration change.
 */
package com.c3733.sdk.core.ui.message;

import android.graphics.Color;

final class GuideIndicatorUpdater implements Runnable {
    private RebateGuideView owner;

    GuideIndicatorUpdater(RebateGuideView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int tabWidth = this.owner.tabViews[0].getWidth();
        // Example: tab width 360, current item 1, dp(16)=16 gives 360 + 180 - 16 = 524.
        this.owner.indicatorView.setTranslationX((float) (((this.owner.viewPager.getCurrentItem() * tabWidth) + (tabWidth / 2)) - this.owner.dp(16)));
        this.owner.tabViews[this.owner.viewPager.getCurrentItem()].setTextColor(Color.BLACK);
        this.owner.tabViews[this.owner.viewPager.getCurrentItem()].getPaint().setFakeBoldText(true);
    }
}
