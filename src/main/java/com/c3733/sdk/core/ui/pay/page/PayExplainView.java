/*
 * Lays out a rounded white card from top to bottom: a title bar of fixed height, then the
 * explanation text in a scroll view that fills the rest of the card. The card passes itself to the
 * title bar as the back arrow's listener, so a tap on the arrow runs onClick, which returns to the
 * previous cashier page.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * The cashier's page that explains paying: how an order is paid and where its result goes. Its
 * back arrow (like the back key) returns to the cashier.
 */
public final class PayExplainView extends LinearLayout implements View.OnClickListener {

    private final PaymentActivity activity;

    public PayExplainView(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, DimenUtil.scale(24)));
        // Keeps the card at least scale(600) tall even when the text is short.
        setMinimumHeight(DimenUtil.scale(600));

        addView(new PayTitleBar(getContext(), Strings.PAY_EXPLAIN_TITLE, this),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.scale(96)));

        // Long text scrolls inside the area left under the title bar instead of stretching the
        // card.
        ScrollView scrollView = new ScrollView(getContext());
        TextView textView = ViewFactory.createTextView(getContext(), Strings.PAY_EXPLAIN_TEXT, 0xFF666666, Gravity.LEFT, false, DimenUtil.scale(26));
        textView.setLineSpacing(DimenUtil.scale(10), 1.0f);
        int pad = DimenUtil.scale(32);
        // The top padding is half the side padding: with pad at scale(32), the top gets 16 and the
        // sides and bottom 32, before integer halving.
        textView.setPadding(pad, pad / 2, pad, pad);
        scrollView.addView(textView);
        // Zero height with weight 1 gives the scroll view all the height the title bar leaves.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        scrollParams.weight = 1;
        addView(scrollView, scrollParams);
    }

    @Override
    public void onClick(View v) {
        // The title bar's arrow is the only view with this listener, so every click here means
        // "back".
        activity.goBack();
    }
}
