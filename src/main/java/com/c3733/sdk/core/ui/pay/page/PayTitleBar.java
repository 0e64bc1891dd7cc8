/*
 * Builds a RelativeLayout bar with two children. A square back arrow is pinned to the left edge
 * and centred vertically, and its clicks go to the listener passed in. A bold title is centred in
 * the whole bar.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.util.DimenUtil;

/**
 * The top row of the cashier's inner pages: a back arrow on the left and the page's title in the
 * middle.
 */
final class PayTitleBar extends RelativeLayout {

    /**
     * Package-visible, so other cashier pages in this package can reach the arrow after building
     * the bar.
     */
    final ImageView backView;

    PayTitleBar(Context context, String title, View.OnClickListener backListener) {
        super(context);
        backView = ViewFactory.createImageView(context, "arrow_left_black");
        // Together with the padding of 20, this fits the icon into an inner box of 88 − 2×20 = 48
        // scaled pixels. CENTER_INSIDE only shrinks an icon that is too large and never enlarges a
        // small one.
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int pad = DimenUtil.scale(20);
        backView.setPadding(pad, pad, pad, pad);
        backView.setOnClickListener(backListener);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DimenUtil.scale(88), DimenUtil.scale(88));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(backView, backParams);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not on the space to the right of the arrow, so it
        // stays at the true middle.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(ViewFactory.createTextView(context, title, 0xFF333333, Gravity.CENTER, true, DimenUtil.scale(32)), titleParams);
    }
}
