/*
 * Shows a card that already has its code, for a UserCenterView host whose back action pops a page.
 * setRecord() only stores the item. bindData() fills the title, subtitle and code from it and then
 * asks SdkApi.readCard for the content, so setRecord() must come first or bindData() returns at
 * once. This view has no take step: the button copies record.code and opens RecordDetailDialog.
 * The read shows no loading indicator and no failure toast.
 */
package com.c3733.sdk.core.ui.record.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.ui.floatview.view.UserCenterView;
import com.c3733.sdk.core.ui.giftpackage.RecordDetailDialog;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * A taken card of "my gifts", opened from the user centre: its name, what it holds (api/card/read)
 * and its code with a copy button.
 */
public final class RecordPreviewView extends BaseLayout {

    /**
     * May be null; the back button then does nothing.
     */
    private UserCenterView host;
    private RecordItem record;

    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private TextView codeView;
    private Button copyButton;

    public RecordPreviewView(Context context, UserCenterView host) {
        super(context);
        this.host = host;
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        TextView title = ViewFactory.createTextView(context, Strings.cardDetailTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        titleBar.addView(title, -1, dp(92));
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        titleBar.addView(backButton, dp(77), dp(92));
        addView(titleBar);
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(-1, dp(1)));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setPadding(dp(36), dp(30), dp(36), dp(30));
        // The body is not scrollable. It wraps its content, and the copy button comes right after
        // it.
        addView(body, new LayoutParams(-1, -2));
        titleView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, dp(30));
        body.addView(titleView);
        LayoutParams params = new LayoutParams(-1, -2);
        params.topMargin = dp(16);
        subtitleView = ViewFactory.createTextView(context, "", 0xFF767575, Gravity.LEFT, false, dp(24));
        body.addView(subtitleView, params);
        contentView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.LEFT, false, dp(24));
        body.addView(contentView, params);
        codeView = ViewFactory.createTextView(context, "", 0xFFFE6600, Gravity.LEFT, true, dp(26));
        body.addView(codeView, params);

        copyButton = ViewFactory.createButton(context, dp(48), Strings.copyLabel);
        LayoutParams buttonParams = new LayoutParams(dp(352), dp(96));
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = dp(40);
        addView(copyButton, buttonParams);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    /**
     * Only stores the item; no view changes until bindData().
     */
    public final void setRecord(RecordItem item) {
        this.record = item;
    }

    /**
     * Shows the card, then what the server says it holds.
     */
    public final void bindData() {
        if (record == null) {
            return;
        }
        titleView.setText(record.title);
        subtitleView.setText(record.subtitle);
        // Unlike the gift tab's detail view, this line is never hidden and the button text never
        // changes.
        codeView.setText(Strings.cardCodeLabel + "：" + record.code);
        // Only a successful reply changes the content. onFailure is not overridden here, so a
        // failed read leaves the content as it was.
        SdkApi.readCard(record.id, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    contentView.setText(response.getString("content"));
                }
            }
        });
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            if (host != null) {
                host.popPage();
            }
        } else if (v == copyButton && record != null) {
            ClipboardUtil.copy(getContext(), record.code);
            new RecordDetailDialog(getContext()).show(record);
        }
    }
}
