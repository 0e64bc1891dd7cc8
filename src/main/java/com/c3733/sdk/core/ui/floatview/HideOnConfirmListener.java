/*
 * Runs when the user confirms the hide dialog. It does the same steps as FloatMenuView's direct
 * hide: it swaps in hideDismissListener, starts the slide-out and broadcasts the hide action.
 * Cancel leaves the menu open.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.Intent;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.ui.floatview.dialog.HideListener;
import com.c3733.sdk.utils.LightBroadcastManager;

final class HideOnConfirmListener implements HideListener
{
    private FloatMenuView owner;
    HideOnConfirmListener(FloatMenuView view)
    {
        owner = view;
    }

    @Override
    public final void onHide(boolean bchecked)
    {
        // A checked box turns the tip off, so later hides skip this dialog.
        if (bchecked)
        {
            SdkConfig.setShowHideFloatTip(false);
        }
        owner.dialog.setOnDismissListener(owner.hideDismissListener);
        owner.animateHide();
        LightBroadcastManager.getInstance().sendBroadcast(new Intent(
            "action.3733sdk.hide_float"));
    }

    @Override
    public final void onCancel()
    {
    }
}
