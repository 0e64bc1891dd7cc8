package com.c3733.sdk.core.ui.floatview.view;

/**
 * Delayed task that puts the indicator under the current tab and marks that tab once the tab
 * widths are known.
 */
final class TabIndicatorUpdater implements Runnable {
    private final TabPagerView owner;

    TabIndicatorUpdater(TabPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int current = owner.viewPager.getCurrentItem();
        int tabWidth = owner.tabs[0].getWidth();
        // The onPageScrolled formula with a swipe offset of 0.
        owner.indicator.setTranslationX((float) (current * tabWidth + tabWidth / 2 - owner.getPixelWith750(16)));
        owner.onPageSelected(current);
    }
}
