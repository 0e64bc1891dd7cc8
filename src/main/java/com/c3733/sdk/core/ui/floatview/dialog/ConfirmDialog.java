package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * Asks before the float ball is hidden, and says how it comes back (turning the phone over). A
 * "don't ask again" box goes with the answer.
 */
public final class ConfirmDialog extends BaseLayout implements DialogInterface.OnCancelListener {

    private Dialog dialog;
    private TextView checkView;
    private Button cancelButton;
    private Button confirmButton;
    private boolean checked;
    private HideListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        TextView titleView = ViewFactory.createTextView(context, Strings.confirmTitle, 0xFF333333, Gravity.CENTER, true, dp(34));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(50);
        addView(titleView, titleParams);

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

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(30);
        buttonsParams.bottomMargin = dp(40);
        buttonsParams.leftMargin = dp(30);
        buttonsParams.rightMargin = dp(30);
        addView(buttons, buttonsParams);

        cancelButton = ViewFactory.createSecondaryButton(context, dp(55), Strings.cancel, DimenUtil.scale(28));
        buttons.addView(cancelButton, buttonParams());
        confirmButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.confirm, DimenUtil.scale(28));
        buttons.addView(confirmButton, buttonParams());
    }

    private LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(72));
        params.weight = 1;
        params.leftMargin = dp(15);
        params.rightMargin = dp(15);
        return params;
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
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // Back counts as cancel.
            dialog.setOnCancelListener(this);
            dialog.show();
            // Set after show() so AlertDialog's own layout does not replace it.
            dialog.setContentView(this, new LinearLayout.LayoutParams(dp(600), LayoutParams.WRAP_CONTENT));
        } else {
            dialog.show();
        }
    }

    private void showChecked() {
        Drawable box = ResourceCache.getDrawable(checked ? "cb_checked" : "cb_normal");
        box.setBounds(0, 0, dp(32), dp(32));
        checkView.setCompoundDrawables(box, null, null, null);
    }

    @Override
    public final void onClick(View v) {
        if (v == checkView) {
            checked = !checked;
            showChecked();
            return;
        }
        dialog.dismiss();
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
        if (listener != null) {
            listener.onCancel();
        }
    }
}
