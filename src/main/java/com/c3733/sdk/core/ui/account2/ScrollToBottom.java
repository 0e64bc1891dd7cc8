/*
 * Scrolls the form to its bottom, where the agreement checkbox is, after the current click has
 * been handled.
 */
package com.c3733.sdk.core.ui.account2;

import android.view.View;

final class ScrollToBottom implements Runnable {
    private EmailRegisterView view;

    ScrollToBottom(EmailRegisterView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
