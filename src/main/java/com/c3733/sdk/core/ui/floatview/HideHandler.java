/*
 * Receives FloatWindow's delayed half-hide message. Any message half-hides the ball, but only
 * while the ball exists and neither coupon tip nor promo text is shown.
 */
package com.c3733.sdk.core.ui.floatview;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

final class HideHandler extends Handler {
    private FloatWindow owner;

    HideHandler(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        if (this.owner.floatView != null && this.owner.tipView == null && this.owner.promoteView == null) {
            this.owner.floatView.hideHalf();
        }

    }
}
