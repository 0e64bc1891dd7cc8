package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.bean.PopupInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * A popup the server sent: its title and text, a close button, and a button that opens its link
 * in the SDK's web dialog when it has one.
 */
public final class PopupDialog extends BaseLayout {
    private Dialog dialog;
    private TextView titleView, contentView;
    private Button closeButton, openButton;
    private PopupInfo info;

    public PopupDialog(Activity activity) {
        super(activity);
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

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.weight = 1;
        scrollParams.topMargin = dp(35);
        scrollParams.leftMargin = dp(45);
        scrollParams.rightMargin = dp(45);
        addView(scrollView, scrollParams);
        contentView = ViewFactory.createTextView(context, "", 0xFF777777, Gravity.LEFT, false, dp(28));
        contentView.setLineSpacing(dp(8), 1.0f);
        scrollView.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(40);
        buttonsParams.bottomMargin = dp(40);
        buttonsParams.leftMargin = dp(30);
        buttonsParams.rightMargin = dp(30);
        addView(buttons, buttonsParams);

        closeButton = ViewFactory.createSecondaryButton(context, dp(55), Strings.close, DimenUtil.scale(26));
        buttons.addView(closeButton, buttonParams());
        openButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.popupOpen, DimenUtil.scale(26));
        buttons.addView(openButton, buttonParams());
    }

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
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    public final PopupDialog setData(PopupInfo info) {
        this.info = info;
        titleView.setText(TextUtils.isEmpty(info.title) ? Strings.noticeTitle : info.title);
        contentView.setText(Html.fromHtml(info.content == null ? "" : info.content));
        openButton.setVisibility(TextUtils.isEmpty(info.url) ? View.GONE : View.VISIBLE);
        return this;
    }

    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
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
        if (v == openButton && info != null) {
            SdkLauncher.openWebView(getContext(), info.title, info.url, null);
        }
    }
}
