/*
 * Builds a login footer with a title, a bordered account row and a phone-login link, and sends
 * taps on the row and the link to the FooterListener given at construction. The views are created
 * in initViews and wired to this view's onClick in initListeners. A tap on the account row does
 * one of two things. If SdkConfig.isSmatEnabled() is true, it shows a ConfirmDialog. Otherwise it
 * calls onOtherSelected. A tap on the phone link always calls onPageSelected(0).
 */
package com.c3733.sdk.core.ui.account3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.FooterListener;
import com.c3733.sdk.core.ui.input.ConfirmDialog;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ResourceCache;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;

public final class LoginFooterView extends BaseFloatView {
    private TextView titleText;
    private LinearLayout accountBox;
    private TextView phoneLink;
    /**
     * Read only in onClick and when the dialog is first created, so it is used only after the
     * constructor has stored it.
     */
    private FooterListener listener;
    /**
     * Created on the first account-row tap that needs it and reused for later taps.
     */
    private ConfirmDialog dialog;

    public LoginFooterView(Context context, FooterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initViews(Context context) {
        setPadding(getPixelWith750(20));
        titleText = ViewFactory.createTextView(context, Strings.FOOTER_TITLE, 0xff0fb089, getPixelWith750(24));
        addView(titleText, -2, -2);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentLayout, contentParams);

        accountBox = new LinearLayout(context);
        accountBox.setGravity(Gravity.CENTER);
        // White fill with a light-gray stroke; all sizes pass through getPixelWith750, as
        // elsewhere in this view.
        Drawable drawable = DrawableHelper.createStrokedDrawable(Color.WHITE, getPixelWith750(10),
                getPixelWith750(2), 0xffe5e5e5);
        accountBox.setBackgroundDrawable(drawable);
        contentLayout.addView(accountBox, getPixelWith750(580), getPixelWith750(80));

        TextView textView = ViewFactory.createTextView(context, Strings.FOOTER_ACCOUNT, 0xff666666, getPixelWith750(30));
        Drawable accountArrow = ResourceCache.loadDrawable("ic_double_arrow_right", ".png");
        // setCompoundDrawables uses the drawable's own bounds, so without setBounds the arrow
        // would be drawn with no size.
        accountArrow.setBounds(0, 0, getPixelWith750(20), getPixelWith750(20));
        // The account arrow is tinted to match its gray label; the phone arrow below is loaded
        // through getDrawable and not tinted.
        DrawableHelper.tintDrawable(accountArrow, 0xff666666);
        textView.setCompoundDrawablePadding(getPixelWith750(20));
        textView.setCompoundDrawables(null, null, accountArrow, null);
        accountBox.addView(textView, -2, -2);

        phoneLink = ViewFactory.createTextView(context, Strings.FOOTER_PHONE, 0xff31aaff, getPixelWith750(30));
        Drawable phoneArrow = ResourceCache.getDrawable("ic_double_arrow_right");
        phoneArrow.setBounds(0, 0, getPixelWith750(20), getPixelWith750(20));
        phoneLink.setCompoundDrawablePadding(getPixelWith750(20));
        phoneLink.setCompoundDrawables(null, null, phoneArrow, null);
        // Top padding only, to set the phone link apart from the account box above it.
        phoneLink.setPadding(0, getPixelWith750(40), 0, 0);
        contentLayout.addView(phoneLink, -2, -2);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initListeners(Context context) {
        accountBox.setOnClickListener(this);
        phoneLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == accountBox) {
            if (SdkConfig.isSmatEnabled()) {
                // Lazy creation means repeated taps show the same dialog instance instead of
                // stacking new ones.
                if (dialog == null) {
                    dialog = new ConfirmDialog(getContext(), listener);
                }
                dialog.show();
            } else {
                listener.onOtherSelected();
            }
        } else if (view == phoneLink) {
            // Page index 0 is passed as is to the listener, which decides which page that is.
            listener.onPageSelected(0);
        }
    }
}
