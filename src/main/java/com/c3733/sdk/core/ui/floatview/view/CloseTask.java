package com.c3733.sdk.core.ui.floatview.view;

/**
 * Hands a page's close request from the web view's bridge thread to the main thread.
 */
final class CloseTask implements Runnable {
    private final WebPageView owner;

    CloseTask(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyClose();
    }
}
