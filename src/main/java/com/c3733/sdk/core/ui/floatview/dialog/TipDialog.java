package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * A tip: title, message and up to two buttons (left, right). Either button closes it and tells
 * the listener which one it was.
 */
public final class TipDialog extends BaseLayout {
    private Dialog dialog;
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
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        titleView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.CENTER, true, dp(34));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(50);
        titleParams.leftMargin = dp(40);
        titleParams.rightMargin = dp(40);
        addView(titleView, titleParams);

        // A long message scrolls, so the buttons stay on screen.
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.weight = 1;
        scrollParams.topMargin = dp(35);
        scrollParams.leftMargin = dp(45);
        scrollParams.rightMargin = dp(45);
        addView(scrollView, scrollParams);
        messageView = ViewFactory.createTextView(context, "", 0xFF777777, Gravity.LEFT, false, dp(28));
        messageView.setLineSpacing(dp(8), 1.0f);
        scrollView.addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(40);
        buttonsParams.bottomMargin = dp(40);
        buttonsParams.leftMargin = dp(30);
        buttonsParams.rightMargin = dp(30);
        addView(buttons, buttonsParams);

        leftButton = ViewFactory.createPrimaryButton(context, dp(55), "", DimenUtil.scale(26));
        buttons.addView(leftButton, buttonParams());
        rightButton = ViewFactory.createSecondaryButton(context, dp(55), "", DimenUtil.scale(26));
        buttons.addView(rightButton, buttonParams());
    }

    /** The buttons share the row equally. */
    private LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(64));
        params.weight = 1;
        params.leftMargin = dp(15);
        params.rightMargin = dp(15);
        return params;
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
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            // Back closes it too (without telling the listener); a tap outside does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The content is set after show() so AlertDialog's own layout does not replace it.
            dialog.setContentView(this, new LinearLayout.LayoutParams(dp(600), LayoutParams.WRAP_CONTENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }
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
