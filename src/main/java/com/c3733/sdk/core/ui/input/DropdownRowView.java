/*
 * Lays out one row of the security-question dropdown: a single-line text 90 units tall with a thin
 * divider pinned to the bottom. bindItem fills the text and colours it green when it equals the
 * popup's selectedValue. The listener and data hooks are empty, so every visible change comes
 * through bindItem or setDividerVisible.
 */
package com.c3733.sdk.core.ui.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.SecurityQuestion;

@SuppressLint({"ResourceAsColor", "ViewConstructor"})
public final class DropdownRowView extends BaseFloatView {

    // Read on every bind, so a new selection shows only after the row is bound again, for example
    // through notifyDataSetChanged.
    private final DropdownPopup popup;

    private TextView textView;
    private View dividerView;

    public DropdownRowView(DropdownPopup popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    protected final void initViews(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getPixelWith750(50), getPixelWith750(50));
        lp.topMargin = getPixelWith750(20);
        lp.leftMargin = getPixelWith750(20);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(28));
        textView.setTextColor(0xFF767575);
        textView.setSingleLine();
        textView.setPadding(getPixelWith750(38), 0, getPixelWith750(38), 0);
        // Long question titles stay on one line and end in an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(90));
        addView(textView, lp);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFE5E5E5);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        // The divider sits on the row's bottom edge, inset 40 units on the left and 34 on the
        // right.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.leftMargin = getPixelWith750(40);
        lp.rightMargin = getPixelWith750(34);
        addView(dividerView, lp);
    }

    @Override
    protected final void initListeners(Context context) {

    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public final void onClick(View v) {

    }

    public final void bindItem(SecurityQuestion item) {
        textView.setText(item.title);
        // Green only when selectedValue passes ToastUtil.isEmpty as non-empty and equals the title
        // exactly, case-sensitive. Any other case resets to grey, so a rebound row never keeps an
        // old highlight.
        if (ToastUtil.isEmpty(popup.selectedValue) || !popup.selectedValue.equals(item.title)) {
            textView.setTextColor(0xFF767575);
        } else {
            textView.setTextColor(0xFF0FB089);
        }
    }

    public final void setDividerVisible(boolean dividerVisible) {
        // INVISIBLE keeps the divider's layout slot, unlike GONE.
        dividerView.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
