/*
 * One card row in a gift record list, showing a title, a subtitle, a labelled code with an icon,
 * and a copy button. bindItem fills the texts from a RecordItem and keeps the item. The copy
 * button puts the code on the clipboard and opens a RecordDetailDialog. A tap elsewhere on the row
 * is passed to the adapter's onRecordClick. Taps before a non-null item has been bound do nothing.
 */
package com.c3733.sdk.core.ui.giftpackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.giftpackage.adapter.FooterRecordAdapter;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ClipboardUtil;

public final class PackageItemView extends BaseLayout {

    /**
     * The adapter that built this row; it receives row taps. If it is null, row taps do nothing,
     * but the copy button still works.
     */
    private FooterRecordAdapter listener;
    /**
     * Last bound record. It stays null until bindItem gets a non-null item.
     */
    private RecordItem item;

    private TextView titleView;
    private TextView subtitleView;
    private TextView codeView;
    private TextView actionView;

    public PackageItemView(Context context, FooterRecordAdapter listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final void initListeners() {
        // The button and the whole row share this handler. onClick tells them apart by comparing
        // the view.
        actionView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setPadding(dp(20), dp(10), dp(20), dp(10));

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        // The container has no left padding. Each child supplies its own 26-unit left margin or
        // padding instead: the title, subtitle, divider and footer.
        container.setPadding(0, dp(20), dp(26), dp(20));
        container.setBackgroundDrawable(DrawableHelper.createRoundedSolid(0xFFFFFFFF, dp(24)));

        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(HORIZONTAL);
        LayoutParams params;
        // The title is capped at two lines and ends with an ellipsis when it is too long.
        titleView = ViewFactory.createTextView(context,
                "", 0xFF000000,
                Gravity.LEFT, true, dp(30));
        titleView.setMaxLines(2);
        titleView.setLineSpacing(dp(5),1.0f);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(-2, -2);
        params.topMargin = dp(6);
        params.leftMargin = dp(26);
        titleLayout.addView(titleView, params);
        params = new LayoutParams(-2, -2);
        container.addView(titleLayout, params);

        subtitleView = ViewFactory.createTextView(context, "", 0xFF767575,
                Gravity.LEFT, false, dp(24));
        params = new LayoutParams(-1, -2);
        params.topMargin = dp(16);
        params.leftMargin = dp(26);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setMaxLines(2);
        subtitleView.setLineSpacing(dp(5),1.0f);
        container.addView(subtitleView, params);

        View dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFEBEBEB);
        params = new LayoutParams(-1, dp(2));
        params.leftMargin = dp(26);
        params.topMargin = dp(20);
        container.addView(dividerView, params);

        LinearLayout footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(HORIZONTAL);
        footerLayout.setGravity(Gravity.CENTER_VERTICAL);
        footerLayout.setPadding(dp(26), dp(20), 0, 0);
        View iconView = ViewFactory.createImageView(context, "ic_gift_package_code");
        params = new LayoutParams(dp(40), dp(40));
        footerLayout.addView(iconView, params);
        // The label text with a full-width colon appended.
        TextView cardTextLabelView = ViewFactory.createTextView(context, Strings.cardCodeLabel+"：", 0xFF000000,
                dp(26));
        params = new LayoutParams(-2, -2);
        params.leftMargin = dp(8);
        footerLayout.addView(cardTextLabelView, params);

        // Reuses the label's params object, so the code also gets the 8-unit left margin.
        codeView = ViewFactory.createTextView(context, "234242", 0xFFFE6600,
                dp(26));
        footerLayout.addView(codeView, params);

        // A zero-width space with weight 1 takes the leftover width and pushes the copy button to
        // the right end.
        View spaceView = new Space(context);
        params = new LayoutParams(0, -2, 1.0f);
        footerLayout.addView(spaceView, params);
        actionView = ViewFactory.createTextView(context, Strings.copyLabel, 0xFFE8ECF3,
                dp(24));
        actionView.setPadding(dp(20), dp(6),dp(20),dp(6));
        // Replaces the color set by createTextView. Text is white while pressed and green otherwise.
        // The pressed entry must come first because the first matching state wins, and the empty
        // set matches every state.
        actionView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, new int[0]},
                new int[]{0xFFFFFFFF, 0xFF0FB089}));
        // Green outline background for the button, with an 8-unit corner radius.
        actionView.setBackgroundDrawable(DrawableHelper.createOutlineSelector(0xFF0FB089, 0xFF0FB089, dp(8)));
        params = new LayoutParams(-2, -2);
        footerLayout.addView(actionView, params);
        params = new LayoutParams(-1, -2);
        container.addView(footerLayout, params);

        addView(container, new LayoutParams(-1, -2));
    }

    @Override
    protected final void initData(Context context) {

    }

    public final void bindItem(RecordItem item) {
        // A null item is ignored: the texts and the stored item stay as they were.
        if (item != null) {
            this.item = item;
            titleView.setText(item.title);
            subtitleView.setText(item.subtitle);
            codeView.setText(item.code);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == actionView) {
            if (item != null) {
                // Copies the code first, then opens the detail dialog for the same item.
                ClipboardUtil.copy(getContext(), item.code);
                new RecordDetailDialog(getContext()).show(item);
            }
        } else if (v == this) {
            if (item != null && listener != null) {
                listener.onRecordClick(item);
            }
        }
    }
}
