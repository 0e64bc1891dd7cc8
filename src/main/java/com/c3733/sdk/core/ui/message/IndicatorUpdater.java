package com.c3733.sdk.core.ui.message;

/**
 * Delayed task that puts the message centre's indicator under the current tab and highlights that
 * tab once the tab widths are known.
 */
final class IndicatorUpdater implements Runnable {
    private MessageCenterView owner;

    IndicatorUpdater(MessageCenterView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The width comes from the tab's container, as in onPageScrolled with an offset of 0.
        int tabWidth = ((android.view.View) this.owner.tabViews[0].getParent()).getWidth();
        int current = this.owner.pager.getCurrentItem();
        this.owner.indicator.setTranslationX((float) ((current * tabWidth) + (tabWidth / 2) - this.owner.dp(16)));
        this.owner.tabViews[current].setTextColor(0xFF000000);
        this.owner.tabViews[current].getPaint().setFakeBoldText(true);
    }
}
