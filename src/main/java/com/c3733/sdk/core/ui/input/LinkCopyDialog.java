/*
 * Builds the content of a small dialog with a title, an HTML message and a full-width copy button.
 * setContent writes into the views made in initViews and stores the link. showDialog creates an
 * AlertDialog on its first call, installs this layout in it, and only re-shows it on later calls.
 * The copy button puts a non-empty link on the clipboard and shows a toast; the dialog is
 * dismissed either way. onClick uses the dialog field, so showDialog must have run before the
 * button can be pressed.
 */
package com.c3733.sdk.core.ui.input;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.toast.ToastUtil;

@SuppressLint("ResourceAsColor")
public final class LinkCopyDialog extends BaseLayout {

    private TextView titleView;
    private TextView messageView;
    private TextView copyButton;
    /**
     * Null until the first showDialog, then reused for every later show and dismiss.
     */
    private Dialog dialog;
    private String link;

    public LinkCopyDialog(Context context) {
        super(context);
    }

    public final LinkCopyDialog setContent(String title, String message, String link) {
        this.link = link;
        titleView.setText(title);
        // Only the message is parsed as HTML; the title is set as plain text.
        messageView.setText(Html.fromHtml(message));
        return this;
    }

    @Override
    protected final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFFFFF, px(40)));
        setPadding(px(50), 0, px(50), 0);
        titleView = ViewFactory.createTextView(context, Strings.linkDialogTitle, 0xFF000000,
                Gravity.CENTER, true, px(32));
        addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, px(107));
        messageView = ViewFactory.createTextView(context, Strings.linkDialogMessage, 0xFF757575, px(28));
        messageView.setPadding(0, px(10), 0, 0);
        messageView.setLineSpacing(px(5), 1.0f);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        copyButton = ViewFactory.createPrimaryButton(context, DimenUtil.scale(40), Strings.copyLink, px(26));
        LinearLayout.LayoutParams btLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px(80));
        // Margins of 40 on the sides, 42 above and 32 below set the button apart from the message
        // and the card edge.
        btLp.setMargins(px(40), px(42), px(40), px(32));
        addView(copyButton, btLp);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        copyButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // A null or empty link skips both the clipboard and the toast.
        if (!TextUtils.isEmpty(link)) {
            ClipboardUtil.copy(getContext(), link);
            ToastUtil.show("链接已复制");
        }
        dialog.dismiss();
    }

    public final void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            // show() runs before setContentView because AlertDialog builds its own window content
            // when first shown. Setting the content afterwards replaces it with this layout at
            // width px(548).
            dialog.show();
            dialog.setContentView(this, new LinearLayout.LayoutParams(px(548), LinearLayout.LayoutParams.WRAP_CONTENT));
            // Hides the status bar while the dialog window is showing.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Later calls re-show the same dialog with whatever setContent last wrote.
            dialog.show();
        }
    }
}
