/*
 * Runnable that moves TabPagerView's indicator under the current tab and highlights that tab's
 * text.
 */
package com.c3733.sdk.core.ui.account3;

import android.annotation.SuppressLint;

final class IndicatorUpdateTask implements Runnable {
    private TabPagerView owner;

    IndicatorUpdateTask(TabPagerView tabPagerView) {
        this.owner = tabPagerView;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void run() {
        int width = this.owner.tabs[0].getWidth();
        // Centres the dp(32)-wide bar under the tab. With 200 px tabs, page 1 and dp(16) of 16 px,
        // this gives 100 + 200 - 16 = 284.
        this.owner.indicator.setTranslationX((float) ((width / 2) + (this.owner.pager.getCurrentItem() * width)) - ((float) this.owner.dp(16)));
        if (this.owner.tabs.length != 1) {
            this.owner.tabs[this.owner.pager.getCurrentItem()].setTextColor(-15748983);
        }
    }
}
