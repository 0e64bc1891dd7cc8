/*
 * Shows the same rounded card layout as the explanation page, but below the title bar sits a
 * PayRecordListView that takes the remaining height. Loading starts in the constructor, so records
 * are fetched as soon as the page is built. The arrow's clicks come back here and step back to the
 * cashier.
 */
package com.c3733.sdk.core.ui.pay.page;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.ui.pay.view.PayRecordListView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * The cashier's page with the player's pay records. Its back arrow (like the back key) returns to
 * the cashier.
 */
public final class PayHistoryView extends LinearLayout implements View.OnClickListener {

    private final PaymentActivity activity;

    public PayHistoryView(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, DimenUtil.scale(24)));
        setMinimumHeight(DimenUtil.scale(600));

        addView(new PayTitleBar(getContext(), Strings.PAY_HISTORY_TITLE, this),
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.scale(96)));

        PayRecordListView listView = new PayRecordListView(getContext());
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        listParams.weight = 1;
        addView(listView, listParams);
        // Called only after the list is added, so the request starts while the page is being set
        // up rather than when it is first shown.
        listView.loadData();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's arrow sends clicks here.
        activity.goBack();
    }
}
