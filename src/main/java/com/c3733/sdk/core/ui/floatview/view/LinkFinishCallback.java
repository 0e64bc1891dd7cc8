/*
 * When a page finishes, takes the TabPagerView back to home, but only if its navigator can go
 * back.
 */
package com.c3733.sdk.core.ui.floatview.view;

final class LinkFinishCallback implements ViewCallback {
    private TabPagerView host;

    LinkFinishCallback(TabPagerView host) {
        this.host = host;
    }

    @Override
    public final void onFinish() {
        if (this.host.navigator.canGoBack()) {
            this.host.showHome();
        }
    }
}
