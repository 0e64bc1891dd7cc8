/*
 * Builds a white pay-record page: a title bar with a centered title, a back arrow on the left and
 * a divider along its bottom, with a PayRecordListView filling the space below. Tapping the arrow
 * asks the owning UserCenterView to pop this page off its stack.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.view.PayRecordListView;
import com.c3733.sdk.core.base.BaseFloatView;
import com.c3733.sdk.core.base.ViewFactory;

/**
 * Pay-record page with a back-arrow title bar, pushed by UserCenterView.showPayRecords.
 */
@SuppressLint({"ResourceAsColor"})
public final class PayRecordView extends BaseFloatView
{

    private ImageView backIcon;
    private PayRecordListView contentView;

    private UserCenterView owner;

    public PayRecordView(Context context, UserCenterView view)
    {
        super(context);
        owner = view;
    }

    protected final void initViews(Context context)
    {
        setBackgroundColor(Color.WHITE);
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setOnClickListener(this);
        // The id comes from hashCode so the content's BELOW rule can refer to this bar.
        titleLayout.setId(titleLayout.hashCode());
        titleLayout.setBackgroundColor(Color.WHITE);
        // -1 is MATCH_PARENT; the bar is 92 units tall after getPixelWith750 scaling.
        LayoutParams layoutparams = new LayoutParams(-1, getPixelWith750(92));
        addView(titleLayout, layoutparams);
        titleView = ViewFactory.createTextView(context, Strings.payRecord, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleLayout.addView(titleView, new LayoutParams(-1, -1));
        backIcon = ViewFactory.createImageView(context, "arrow_left_black");
        // Padding of 28 on each side and 27 at top and bottom, inside the 77 by 92 box, leaves
        // about 21 by 38 units for the arrow image.
        backIcon.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        titleLayout.addView(backIcon, new LayoutParams(getPixelWith750(77), getPixelWith750(92)));
        View dividerView = new View(context);
        dividerView.setBackgroundColor(0xffebebeb);
        layoutparams = new LayoutParams(-1, getPixelWith750(1));
        // Pinned to the bar's bottom so the line sits under the title.
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleLayout.addView(dividerView, layoutparams);
        contentView = new PayRecordListView(context);
        // Records start loading as the view is built, so each new PayRecordView fetches again.
        contentView.loadData();
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        addView(contentView, contentParams);
    }

    // Left empty because the list loads in initViews.
    protected final void initData(Context context)
    {
    }

    protected final void initListeners(Context context)
    {
        // Relies on initViews having already created backIcon.
        backIcon.setOnClickListener(this);
    }

    private TextView titleView;

    public final void onClick(View view)
    {
        // The title bar shares this listener, but only the arrow acts; other taps do nothing.
        if (view == backIcon)
            owner.popPage();
    }
}
