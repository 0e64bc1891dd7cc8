/*
 * Builds a rounded white card holding a fixed title, a message line that starts empty and is
 * filled by setMessage, and one confirm button, and places it in the popup at full width and
 * wrapped height. Tapping confirm only dismisses the dialog. Every path to closing the cashier
 * goes through onDismiss, where the closed flag lets activity.close run at most once for this
 * dialog.
 */
package com.c3733.sdk.core.ui.pay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.widget.dialog.PopupDialog;

/**
 * Shows the outcome of a payment made inside the cashier (the server's message). However it is
 * closed, the cashier then closes too, which queries the order and tells the game the result.
 */
public final class PayResultDialog extends PopupDialog implements View.OnClickListener {

    /**
     * The cashier that is closed once this dialog goes away.
     */
    private final PaymentActivity activity;
    private final TextView messageView;
    private final Button confirmButton;
    /**
     * Set on the first onDismiss, so a second dismiss report for the same dialog does not close
     * the cashier again.
     */
    private boolean closed;

    public PayResultDialog(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        Context ctx = activity.getActivity();

        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, DimenUtil.scale(24)));
        // A clickable card takes the taps that land on it, so they do not reach the views behind
        // it.
        card.setClickable(true);

        TextView titleView = ViewFactory.createTextView(ctx, Strings.PAY_RESULT_TITLE, 0xFF333333, Gravity.CENTER, true, DimenUtil.scale(34));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DimenUtil.scale(50);
        card.addView(titleView, titleParams);

        // Empty until setMessage is called. A dialog shown without a message has only the title
        // and the button.
        messageView = ViewFactory.createTextView(ctx, "", 0xFF777777, Gravity.CENTER, false, DimenUtil.scale(28));
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = DimenUtil.scale(35);
        messageParams.leftMargin = DimenUtil.scale(45);
        messageParams.rightMargin = DimenUtil.scale(45);
        card.addView(messageView, messageParams);

        confirmButton = ViewFactory.createPrimaryButton(ctx, DimenUtil.scale(55), Strings.confirm, DimenUtil.scale(26));
        confirmButton.setOnClickListener(this);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(DimenUtil.scale(300), DimenUtil.scale(64));
        buttonParams.topMargin = DimenUtil.scale(40);
        buttonParams.bottomMargin = DimenUtil.scale(40);
        card.addView(confirmButton, buttonParams);

        // Full width and wrapped height, so the card grows with the length of the message.
        addContent(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // Closing the cashier is left to onDismiss, so the button and any other way of dismissing
        // take the same path.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Guarded so that activity.close is called only once, however many times dismissal is
        // reported.
        if (!closed) {
            closed = true;
            activity.close();
        }
    }
}
