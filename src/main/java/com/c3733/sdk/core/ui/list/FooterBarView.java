/*
 * Builds a tappable footer bar holding one text button; a tap anywhere on the layout calls
 * AppUtils.openCustomerService. Visibility is gated by AppState: the bar starts GONE when AppState
 * reports hidden, and showFooter refuses to reveal it in that state. GiftCardListView,
 * PageLoadCallback and VisibilityCallback hide it directly and ask for it back through showFooter.
 */
package com.c3733.sdk.core.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.state.AppState;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

public final class FooterBarView extends BaseLayout {

    public FooterBarView(Context context) {
        super(context);
    }

    @Override
    protected final void initListeners() {
        // The listener sits on the layout itself, so onClick fires for touches on the padding and
        // on the child text unless that child consumes the touch.
        setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // Gives the bar an id so a RelativeLayout parent can anchor other views to it;
        // GiftCardListView places its list ABOVE this id.
        setId(hashCode());
        setOrientation(LinearLayout.VERTICAL);
        setPadding(dp(20), dp(10), dp(20), 0);

        TextView textView = ViewFactory.createTextView(context, Strings.footerButtonText, Color.WHITE, dp(28));
        textView.setBackgroundDrawable(DrawableHelper.createStrokedDrawable(0xFF32B869, (float) dp(55), DimenUtil.dpToPx(1.0F), 0xFF32B869));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(70));
        layoutParams.setMargins(dp(15), 0, dp(15), 0);
        addView(textView, layoutParams);

        // Checked once at build time; showFooter repeats the same check so a later request cannot
        // override it.
        if (AppState.getInstance().isHidden()) {
            setVisibility(View.GONE);
        }
    }

    public final void showFooter() {
        // This method only makes the bar VISIBLE and never hides it; while AppState reports hidden
        // it does nothing.
        if (!AppState.getInstance().isHidden()) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    public final void onClick(View v) {
        // The clicked view is ignored because the bar is its only click source.
        AppUtils.openCustomerService();
    }

}
