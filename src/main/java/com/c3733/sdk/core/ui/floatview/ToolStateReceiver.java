/*
 * Handles the two actions show() registers for. tool.state sets the tool view visible or gone from
 * the show_tool_float extra, which defaults to false. hide_float hides and detaches the ball and
 * enables turn-over toggling.
 */
package com.c3733.sdk.core.ui.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ToolStateReceiver extends BroadcastReceiver {
    private FloatWindow owner;

    ToolStateReceiver(FloatWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if ("action.3733sdk.tool.state".equals(intent.getAction())) {
            boolean show = intent.getBooleanExtra("show_tool_float", false);
            if (this.owner.toolView != null) {
                this.owner.toolView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        } else if ("action.3733sdk.hide_float".equals(intent.getAction())) {
            // Unlike a user hide, lastToggleTime is not stamped, so the next turn-over acts as
            // soon as 2000 ms have passed since the previous toggle or hide.
            this.owner.toggleEnabled = true;
            this.owner.shown = false;
            this.owner.floatView.setVisibility(View.GONE);
            try {
                this.owner.windowManager.removeView(this.owner.floatView);
            } catch (Exception ex) {
            }
        }

    }
}
