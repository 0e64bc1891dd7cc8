/*
 * Runnable posted 400 ms after a drop-to-hide without dialog. It marks the ball not shown and
 * detaches it, ignoring errors.
 */
package com.c3733.sdk.core.ui.floatview;

final class HideFloatTask implements Runnable {
    private FloatWindow owner;

    HideFloatTask(FloatWindow owner) {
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
