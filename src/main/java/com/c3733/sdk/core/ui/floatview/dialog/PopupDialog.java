/*
 * Shows a popup from the server in a card dialog. setData fills the title and HTML body and
 * decides whether the open button shows, then show displays the card full-screen. Either button
 * dismisses the dialog, and the open button also opens the popup's url in the SDK's web view.
 * setData writes into views made in initViews and stores info for onClick, so it runs after the
 * views exist and before any click.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.bean.PopupInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.view.CardDialog;

/**
 * A popup the server sent: its title and text, a close button, and a button that opens its link
 * in the SDK's web dialog when it has one.
 */
public final class PopupDialog extends CardDialog {
    private TextView titleView, contentView;
    private Button closeButton, openButton;
    /**
     * Popup last given to setData; onClick reads its title and url from here, and while it is null
     * the open button only closes the dialog.
     */
    private PopupInfo info;

    public PopupDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected final void initViews(Context context) {
        initCard();
        titleView = addTitle(context, "", true);
        contentView = addScrollingMessage(context);
        LinearLayout buttons = addButtonRow(context, 40);
        closeButton = addButton(buttons, ViewFactory.createSecondaryButton(context, dp(55), Strings.close, DimenUtil.scale(26)), 64);
        openButton = addButton(buttons, ViewFactory.createPrimaryButton(context, dp(55), Strings.popupOpen, DimenUtil.scale(26)), 64);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        closeButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    public final PopupDialog setData(PopupInfo info) {
        this.info = info;
        // An empty or null title falls back to the generic notice title.
        titleView.setText(TextUtils.isEmpty(info.title) ? Strings.noticeTitle : info.title);
        // The body is parsed as HTML, so tags render as formatting; a null body becomes an empty
        // string first.
        contentView.setText(Html.fromHtml(info.content == null ? "" : info.content));
        // Without a url there is nothing to open, so the button is GONE and takes no room in the
        // row.
        openButton.setVisibility(TextUtils.isEmpty(info.url) ? View.GONE : View.VISIBLE);
        return this;
    }

    public final void show() {
        showCard(600);
        // FLAG_FULLSCREEN hides the status bar while the popup is over the game.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public final void onClick(View v) {
        // Both buttons dismiss first, so the web view opens with the popup already closed; the
        // popup title becomes the page title.
        dialog.dismiss();
        if (v == openButton && info != null) {
            SdkLauncher.openWebView(getContext(), info.title, info.url, null);
        }
    }
}
