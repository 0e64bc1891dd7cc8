package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

public final class ConfirmView extends BaseLayout {
    private ConfirmListener listener;
    private TextView confirmButton;
    private TextView cancelButton;

    public ConfirmView(Context context) {
        super(context);
    }

    @Override
    @TargetApi(21)
    protected final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFFFFF, (float) scale(24)));
        setElevation(5.0f);

        TextView title = ViewFactory.createLabel(context, Strings.confirmMessage, 0xFF757575, scale(28));
        title.setPadding(scale(40), scale(40), scale(40), scale(40));
        addView(title, new LayoutParams(-1, -2));

        LinearLayout buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams panelParams = new LayoutParams(-1, -2);
        panelParams.bottomMargin = scale(40);
        panelParams.leftMargin = scale(40);
        panelParams.rightMargin = scale(40);
        addView(buttonPanel, panelParams);

        cancelButton = ViewFactory.createSecondaryButton(context, scale(12), Strings.cancelText, DimenUtil.scale(0x1A));
        LayoutParams cancelParams = new LayoutParams(0, scale(64));
        cancelParams.weight = 1;
        cancelParams.leftMargin = scale(20);
        cancelParams.rightMargin = scale(20);
        buttonPanel.addView(cancelButton, cancelParams);

        confirmButton = ViewFactory.createPrimaryButton(context, scale(12), Strings.confirmText, DimenUtil.scale(0x1A));
        LayoutParams confirmParams = new LayoutParams(0, scale(64));
        confirmParams.weight = 1;
        confirmParams.leftMargin = scale(20);
        confirmParams.rightMargin = scale(20);
        buttonPanel.addView(confirmButton, confirmParams);
    }

    public final void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public final void hideConfirmButton() {
        if (confirmButton != null) {
            confirmButton.setVisibility(GONE);
        }
    }

    @Override
    protected final void initData(Context context) {}

    @Override
    protected final void initListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            if (v == cancelButton) {
                listener.onCancel();
            } else if (v == confirmButton) {
                listener.onConfirm();
            }
        }
    }
}
