/*
 * Shows one gift card: a title bar with a back arrow, a scrolling body, and one button below it,
 * for a TabPagerView host. bindRecord() must come first, because it stores the RecordItem that
 * every later method reads. refresh() then reads the card from the server and may overwrite its
 * title, content and code. What the button does depends only on whether record.code is empty. If
 * it is empty, take() asks SdkApi.getCard for a code, then shows it, copies it and has the host
 * reload its home. Otherwise copyCode() copies the code and opens the dialog.
 */
package com.c3733.sdk.core.ui.record.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.giftpackage.RecordDetailDialog;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * One gift card of the gift tab: what it holds and how to use it (api/card/read), and a button
 * that takes it (api/card/get). Once taken, the button copies the code; both show the code in a
 * RecordDetailDialog.
 */
public final class RecordDetailView extends BaseLayout {

    /**
     * May be null; the back button and the reload after taking a card then do nothing.
     */
    private TabPagerView host;
    /**
     * The caller's object itself, so the title and code that refresh() and take() write are also
     * seen by whoever holds it.
     */
    private RecordItem record;

    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView;
    private TextView codeView;
    private Button actionButton;

    public RecordDetailView(Context context, TabPagerView host) {
        super(context);
        this.host = host;
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        TextView title = ViewFactory.createTextView(context, Strings.cardDetailTitle, Color.BLACK, Gravity.CENTER, true, dp(32));
        // -1 is MATCH_PARENT, so the title centres across the whole bar. The back arrow, added
        // later, sits on top of it at the left.
        titleBar.addView(title, -1, dp(92));
        backButton = ViewFactory.createImageView(context, "arrow_left_black");
        backButton.setPadding(dp(28), dp(27), dp(28), dp(27));
        titleBar.addView(backButton, dp(77), dp(92));
        addView(titleBar);
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(-1, dp(1)));

        ScrollView scrollView = new ScrollView(context);
        // Height 0 with weight 1 gives the scroll area the space between the title bar and the
        // button. The button stays on screen however long the content is.
        addView(scrollView, new LayoutParams(-1, 0, 1.0f));
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setPadding(dp(36), dp(30), dp(36), dp(30));
        scrollView.addView(body, new ScrollView.LayoutParams(-1, -2));

        titleView = ViewFactory.createTextView(context, "", Color.BLACK, Gravity.LEFT, true, dp(30));
        body.addView(titleView);
        // One params object is shared by the next three views, so each gets the 16 top margin.
        LayoutParams params = new LayoutParams(-1, -2);
        params.topMargin = dp(16);
        subtitleView = ViewFactory.createTextView(context, "", 0xFF767575, Gravity.LEFT, false, dp(24));
        body.addView(subtitleView, params);
        contentView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.LEFT, false, dp(24));
        contentView.setLineSpacing(dp(6), 1.0f);
        body.addView(contentView, params);
        codeView = ViewFactory.createTextView(context, "", 0xFFFE6600, Gravity.LEFT, true, dp(26));
        body.addView(codeView, params);

        actionButton = ViewFactory.createButton(context, dp(48), Strings.cardTake);
        LayoutParams buttonParams = new LayoutParams(dp(352), dp(96));
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = dp(30);
        buttonParams.bottomMargin = dp(40);
        addView(actionButton, buttonParams);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        // This view listens to both. onClick() tells the two apart by comparing the view itself.
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Shows what the list row knew; refresh() then reads the rest from the server.
     */
    public final void bindRecord(RecordItem item) {
        // A null item is ignored and any earlier record is kept.
        if (item == null) {
            return;
        }
        this.record = item;
        titleView.setText(item.title);
        subtitleView.setText(item.subtitle);
        // Sets the button to take or copy from whether the row's item already has a code.
        showCode();
    }

    public final void refresh() {
        if (record == null) {
            return;
        }
        // Both callbacks dismiss the indicator before doing anything else.
        LoadingIndicator.show();
        SdkApi.readCard(record.id, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingIndicator.dismiss();
                if (!response.isSuccess()) {
                    ToastUtil.show(response.getMessage());
                    return;
                }
                // An empty title or code in the reply keeps what the row gave, so a card that was
                // already taken keeps its code. Content is set from whatever the reply holds.
                if (!TextUtils.isEmpty(response.getString("title"))) {
                    record.title = response.getString("title");
                    titleView.setText(record.title);
                }
                contentView.setText(response.getString("content"));
                if (!TextUtils.isEmpty(response.getString("code"))) {
                    record.code = response.getString("code");
                }
                showCode();
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingIndicator.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * A taken card shows its code and a copy button; another shows the take button.
     */
    private void showCode() {
        // TextUtils.isEmpty treats null as empty, so a null code counts as not taken.
        boolean taken = !TextUtils.isEmpty(record.code);
        codeView.setVisibility(taken ? VISIBLE : GONE);
        // The text is set even while the line is hidden; only its visibility depends on taken.
        codeView.setText(Strings.cardCodeLabel + "：" + record.code);
        actionButton.setText(taken ? Strings.copyLabel : Strings.cardTake);
    }

    private void take() {
        LoadingIndicator.show();
        SdkApi.getCard(record.id, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingIndicator.dismiss();
                // A successful reply without a code is handled like a failure, and its message is
                // toasted.
                if (response.isSuccess() && !TextUtils.isEmpty(response.getString("code"))) {
                    record.code = response.getString("code");
                    showCode();
                    // Taking a card also copies its code and opens the dialog, with no second tap.
                    copyCode();
                    // The gift list shows the card as taken after its next load.
                    if (host != null) {
                        host.refreshHome();
                    }
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingIndicator.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    private void copyCode() {
        ClipboardUtil.copy(getContext(), record.code);
        new RecordDetailDialog(getContext()).show(record);
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            if (host != null) {
                host.showHome();
            }
        } else if (v == actionButton && record != null) {
            if (TextUtils.isEmpty(record.code)) {
                take();
            } else {
                copyCode();
            }
        }
    }
}
