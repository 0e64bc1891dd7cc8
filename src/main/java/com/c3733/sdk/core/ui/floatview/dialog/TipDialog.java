package com.c3733.sdk.core.ui.floatview.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.view.CardDialog;

/**
 * A tip: title, message and up to two buttons (left, right). Either button closes it and tells
 * the listener which one it was.
 */
public final class TipDialog extends CardDialog {
    private TextView titleView, messageView;
    private Button leftButton, rightButton;
    private TipDialogListener listener;
    /** which buttons may show: 1 = left only, 2 = right only, 3 = both */
    private int style = 3;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        initCard();
        titleView = addTitle(context, "", true);
        messageView = addScrollingMessage(context);
        LinearLayout buttons = addButtonRow(context, 40);
        leftButton = addButton(buttons, ViewFactory.createPrimaryButton(context, dp(55), "", DimenUtil.scale(26)), 64);
        rightButton = addButton(buttons, ViewFactory.createSecondaryButton(context, dp(55), "", DimenUtil.scale(26)), 64);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Which buttons may show: 1 = left only, 2 = right only, 3 = both (the default). A button
     * without text never shows.
     */
    public final void setStyle(int style) {
        this.style = style;
    }

    public final void show(String title, String message, String leftText, String rightText, TipDialogListener listener) {
        this.listener = listener;
        titleView.setText(title);
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setVisibility((style & 1) != 0 && !TextUtils.isEmpty(leftText) ? View.VISIBLE : View.GONE);
        rightButton.setVisibility((style & 2) != 0 && !TextUtils.isEmpty(rightText) ? View.VISIBLE : View.GONE);
        // Back closes it too, without telling the listener.
        showCard(600);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        if (v == leftButton) {
            listener.onLeftClick();
        } else if (v == rightButton) {
            listener.onRightClick();
        }
    }
}
