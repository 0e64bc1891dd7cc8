/*
 * Builds a rounded white card that holds a message and a row of cancel and confirm buttons, and
 * forwards button clicks to a ConfirmListener. initViews creates the buttons and initListeners
 * attaches the click handler to them, so initListeners must run after initViews or it dereferences
 * null fields. A click that arrives while no listener is set is dropped.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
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
        // setElevation exists only from API 21, which is why this method carries TargetApi(21).
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFFFFF, (float) dp(24)));
        setElevation(5.0f);

        TextView title = ViewFactory.createTextView(context, Strings.confirmMessage, 0xFF757575, dp(28));
        title.setPadding(dp(40), dp(40), dp(40), dp(40));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the message spans the card width and
        // wraps its height.
        addView(title, new LayoutParams(-1, -2));

        LinearLayout buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams panelParams = new LayoutParams(-1, -2);
        panelParams.bottomMargin = dp(40);
        panelParams.leftMargin = dp(40);
        panelParams.rightMargin = dp(40);
        addView(buttonPanel, panelParams);

        cancelButton = ViewFactory.createSecondaryButton(context, dp(12), Strings.cancelText, DimenUtil.scale(0x1A));
        LayoutParams cancelParams = new LayoutParams(0, dp(64));
        // A width of 0 with weight 1 on both buttons splits the panel width evenly between them.
        cancelParams.weight = 1;
        cancelParams.leftMargin = dp(20);
        cancelParams.rightMargin = dp(20);
        buttonPanel.addView(cancelButton, cancelParams);

        confirmButton = ViewFactory.createPrimaryButton(context, dp(12), Strings.confirmText, DimenUtil.scale(0x1A));
        LayoutParams confirmParams = new LayoutParams(0, dp(64));
        confirmParams.weight = 1;
        confirmParams.leftMargin = dp(20);
        confirmParams.rightMargin = dp(20);
        buttonPanel.addView(confirmButton, confirmParams);
    }

    public final void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The cancel button stays as it is, and with the confirm button GONE the weighted cancel
     * button takes the whole row; the null check lets this be called before initViews has run.
     */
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
        // Buttons are matched by identity against the stored fields, and clicks from any other
        // view do nothing.
        if (listener != null) {
            if (v == cancelButton) {
                listener.onCancel();
            } else if (v == confirmButton) {
                listener.onConfirm();
            }
        }
    }
}
