/*
 * Runnable posted 400 ms after onHide. It marks the owner's ball not shown and detaches it,
 * ignoring any removal error.
 */
package com.c3733.sdk.core.ui.floatview;

final class HideFloatLaterTask implements Runnable {
    private FloatWindow owner;

    HideFloatLaterTask(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.shown = false;
            this.owner.windowManager.removeView(this.owner.floatView);
        } catch (Exception ex) {
        }

    }
}
