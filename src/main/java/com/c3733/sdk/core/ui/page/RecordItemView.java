package com.c3733.sdk.core.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.adapter.RecordAdapter;
import com.c3733.sdk.core.ui.floatview.view.RoundedImageView;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * Row view for one record. It keeps a reference to the adapter it belongs to.
 */
public final class RecordItemView extends BaseLayout
{
    private RecordAdapter adapter;
    private RecordItem record;

    public RecordItemView(Context context, RecordAdapter recordAdapter)
    {
        super(context);

        adapter = recordAdapter;
    }

    @Override
    public final void onClick(View view)
    {

    }

    @Override
    protected final void onPrepare()
    {


    }

    @Override
    @SuppressLint("ResourceType")
    protected final void initViews(Context context)
    {
        setOrientation(VERTICAL);
        // There is no bottom padding; the 28 dp top padding spaces consecutive rows.
        setPadding(dp(10), dp(28), dp(10), 0);

        RelativeLayout relativelayout = new RelativeLayout(context);
        relativelayout.setPadding(dp(10), dp(18), dp(10), dp(18));
        relativelayout.setBackgroundDrawable(DrawableHelper.createStrokedDrawable(0, (float) dpToPixel(24), dp(0.5F), 0xffebebeb));
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
        addView(relativelayout, layoutparams);

        RoundedImageView imageView = new RoundedImageView(context, dpToPixel(12));
        // RelativeLayout rules refer to views by id, so the image takes one from its hash code.
        imageView.setId(imageView.hashCode());
        imageView.setBackgroundColor(0xfff5f5f5);
        // 112 by 63 dp keeps a 16:9 frame, at 7 dp per unit.
        RelativeLayout.LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(dp(112), dp(63));
        layoutparams2.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(imageView, layoutparams2);
    }

    @Override
    protected final void onViewReady(Context context)
    {

    }

    //  record
    public final void setRecord(RecordItem record)
    {
        // A null record is ignored and the previous one stays in place.
        if (record != null)
        {
            this.record = record;
        }
    }
}
