/*
 * Builds a card dialog that asks whether to hide the float ball and reports the answer to a
 * HideListener. The dialog holds a message, a tickable "don't ask again" line, and cancel and
 * confirm buttons. The tick is kept in checked and drawn by showChecked. Every button tap closes
 * the dialog before the listener hears of it, and back reaches the listener through the same
 * onCancel.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.CardDialog;

/**
 * Asks before the float ball is hidden, and says how it comes back (turning the phone over). A
 * "don't ask again" box goes with the answer.
 */
public final class ConfirmDialog extends CardDialog implements DialogInterface.OnCancelListener {

    private TextView checkView;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Starts false, so the box is first drawn unticked.
     */
    private boolean checked;
    private HideListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        initCard();
        addTitle(context, Strings.confirmTitle, false);

        TextView messageView = ViewFactory.createTextView(context, Strings.hideFloatMessage, 0xFF777777, Gravity.CENTER, false, dp(28));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(35);
        messageParams.leftMargin = dp(45);
        messageParams.rightMargin = dp(45);
        addView(messageView, messageParams);

        checkView = ViewFactory.createTextView(context, Strings.hideFloatNoTip, 0xFF777777, Gravity.CENTER_VERTICAL, false, dp(26));
        checkView.setCompoundDrawablePadding(dp(10));
        checkView.setPadding(dp(10), dp(10), dp(10), dp(10));
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkParams.topMargin = dp(20);
        addView(checkView, checkParams);

        LinearLayout buttons = addButtonRow(context, 30);
        cancelButton = addButton(buttons, ViewFactory.createSecondaryButton(context, dp(55), Strings.cancel, DimenUtil.scale(28)), 72);
        confirmButton = addButton(buttons, ViewFactory.createPrimaryButton(context, dp(55), Strings.confirm, DimenUtil.scale(28)), 72);
    }

    @Override
    protected final void initData(Context context) {
        showChecked();
    }

    @Override
    protected final void initListeners() {
        checkView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void setHideListener(HideListener listener) {
        this.listener = listener;
    }

    public final void show() {
        // The cancel listener is set after showCard, because it goes on the dialog field that
        // showCard uses.
        showCard(600);
        // Back counts as cancel.
        dialog.setOnCancelListener(this);
    }

    private void showChecked() {
        Drawable box = ResourceCache.getDrawable(checked ? "cb_checked" : "cb_normal");
        // setCompoundDrawables draws a drawable only once its bounds are set, so the box is sized
        // here on every change.
        box.setBounds(0, 0, dp(32), dp(32));
        checkView.setCompoundDrawables(box, null, null, null);
    }

    @Override
    public final void onClick(View v) {
        if (v == checkView) {
            // A tick only toggles and redraws the box; the dialog stays open.
            checked = !checked;
            showChecked();
            return;
        }
        // Calling dismiss does not fire the cancel listener, so the cancel button calls onCancel
        // itself below and the listener hears the answer only once.
        dialog.dismiss();
        // With no listener set, a button tap just closes the dialog.
        if (listener == null) {
            return;
        }
        if (v == confirmButton) {
            listener.onHide(checked);
        } else if (v == cancelButton) {
            listener.onCancel();
        }
    }

    @Override
    public final void onCancel(DialogInterface d) {
        // Reached when the dialog is cancelled, such as by back, and not by the buttons.
        if (listener != null) {
            listener.onCancel();
        }
    }
}
