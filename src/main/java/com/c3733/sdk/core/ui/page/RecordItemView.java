/*
 * Builds a bordered card with an image on the left and three text lines beside it: title, subtitle
 * and a code line. setRecord fills the texts and keeps the record. The view registers itself as
 * its own click listener, so a tap passes that record back through the adapter.
 */
package com.c3733.sdk.core.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.adapter.RecordAdapter;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * Row view for one record: the card's name, what it holds and its code. A tap reports the record
 * to the adapter it belongs to.
 */
public final class RecordItemView extends BaseLayout
{
    /**
     * Set once in the constructor; it is the only route from a tap to the adapter's
     * SelectionListener.
     */
    private RecordAdapter adapter;
    private RecordItem record;
    private TextView titleView;
    private TextView subtitleView;
    private TextView codeView;

    public RecordItemView(Context context, RecordAdapter recordAdapter)
    {
        super(context);

        adapter = recordAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        // The record is null before the first setRecord, so a tap then does nothing.
        if (record != null && adapter != null)
        {
            adapter.onRecordClick(record);
        }
    }

    @Override
    protected final void initListeners()
    {
        // The whole row is the click target.
        setOnClickListener(this);
    }

    @Override
    @SuppressLint("ResourceType")
    protected final void initViews(Context context)
    {
        setOrientation(VERTICAL);
        // The 28 top padding spaces rows apart, since GiftRecordListView sets the list's divider
        // height to 0.
        setPadding(dp(10), dp(28), dp(10), 0);

        RelativeLayout relativelayout = new RelativeLayout(context);
        relativelayout.setPadding(dp(10), dp(18), dp(10), dp(18));
        // The card has a transparent fill, a thin grey stroke and rounded corners.
        relativelayout.setBackgroundDrawable(DrawableHelper.createStrokedDrawable(0, (float) dpToPx(24), dp(0.5F), 0xffebebeb));
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -2);
        addView(relativelayout, layoutparams);

        // A fixed 112 by 63 image, centered vertically on a rounded grey backing; it is the same
        // for every row.
        ImageView imageView = ViewFactory.createImageView(context, "ic_gift_package_code");
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setId(imageView.hashCode());
        imageView.setBackgroundDrawable(DrawableHelper.createRoundedSolid(0xfff5f5f5, dpToPx(12)));
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(dp(112), dp(63));
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativelayout.addView(imageView, imageParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(-1, -2);
        // The text column takes the width to the right of the image, starting 20 units after it.
        textsParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        textsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textsParams.leftMargin = dp(20);
        relativelayout.addView(texts, textsParams);
        titleView = ViewFactory.createTextView(context, "", 0xff000000, Gravity.LEFT, true, dp(28));
        // The title and subtitle stay on one line and end with an ellipsis when too long; the code
        // line is left free to wrap.
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        subtitleView = ViewFactory.createTextView(context, "", 0xff767575, Gravity.LEFT, false, dp(22));
        subtitleView.setSingleLine();
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(subtitleView);
        codeView = ViewFactory.createTextView(context, "", 0xfffe6600, Gravity.LEFT, false, dp(22));
        texts.addView(codeView);
    }

    @Override
    protected final void initData(Context context)
    {

    }

    //  record
    public final void setRecord(RecordItem record)
    {
        // A null record changes nothing, so the view keeps the record and text it had before.
        if (record != null)
        {
            this.record = record;
            titleView.setText(record.title);
            subtitleView.setText(record.subtitle);
            // A card not taken yet has no code, and its code line stays empty.
            codeView.setText(TextUtils.isEmpty(record.code) ? "" : Strings.cardCodeLabel + "：" + record.code);
        }
    }
}
