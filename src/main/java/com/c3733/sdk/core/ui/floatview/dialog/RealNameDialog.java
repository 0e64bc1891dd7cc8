/*
 * Builds a white rounded card with a title bar and close icon, a tip, name and ID fields and a
 * submit button. onClick checks the input locally: the name must not be blank, and the ID must be
 * 15 or 18 characters after trimming. It then shows a loading indicator and calls
 * SdkApi.certifyRealName with a RealNameCallback holding this dialog. That callback hides the
 * indicator, shows the reply and calls dismiss on success, so the dialog stays open after a failed
 * attempt.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.view.CardDialog;

/**
 * Real-name verification from the user centre: the real name and the ID card number, sent with
 * SdkApi.certifyRealName. It closes on success; the close button or back closes it unsent.
 */
public final class RealNameDialog extends CardDialog {
    private ImageView closeButton;
    private EditText nameInput;
    private EditText idCardInput;
    private Button submitButton;

    public RealNameDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(VERTICAL);

        RelativeLayout titleBar = new RelativeLayout(context);
        // The title spans the whole bar and is centred, so the close icon added next sits over its
        // right end without pushing the text off centre.
        titleBar.addView(ViewFactory.createTextView(context, Strings.realNameTitle, Color.BLACK, Gravity.CENTER, true, dp(32)),
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(107)));
        closeButton = ViewFactory.createImageView(context, "close");
        // dp(34) of padding on every side of a dp(107) box leaves about dp(39) for the drawn icon,
        // while the whole box stays tappable.
        closeButton.setPadding(dp(34), dp(34), dp(34), dp(34));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(dp(107), dp(107));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleBar.addView(closeButton, closeParams);
        addView(titleBar);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(dp(44), dp(10), dp(44), 0);
        addView(content);

        TextView tipView = ViewFactory.createTextView(context, Strings.realNameTip, 0xFF757575, dp(26));
        tipView.setPadding(0, 0, 0, dp(24));
        content.addView(tipView);

        nameInput = ViewFactory.createEditText(context, Strings.realNameHint, true);
        // The length filter caps typing at 20 characters; onClick only requires the trimmed name
        // to be non-blank.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        content.addView(nameInput, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(78)));

        idCardInput = ViewFactory.createEditText(context, Strings.idCardHint, true);
        // Mainland ID numbers have 18 characters (15 on old cards).
        idCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        LinearLayout.LayoutParams idParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(78));
        idParams.topMargin = dp(24);
        content.addView(idCardInput, idParams);

        submitButton = ViewFactory.createButton(context, dp(44), Strings.submit);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        submitParams.topMargin = dp(60);
        submitParams.bottomMargin = dp(50);
        // Margins of dp(110) on each side make the button narrower than the fields above it.
        submitParams.leftMargin = dp(110);
        submitParams.rightMargin = dp(110);
        content.addView(submitButton, submitParams);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    protected final void initListeners() {
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    public final void show() {
        showCard(622);
        // AlertDialog blocks the soft keyboard when it has no field at creation.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // ADJUST_PAN pans the window so the focused field stays above the keyboard instead of
        // resizing the card.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Package-private so RealNameCallback can close the dialog after a successful reply. When
     * dialog is still null, this does nothing.
     */
    final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == submitButton) {
            // Both values are trimmed before the checks and the request, so surrounding spaces
            // neither break the length test nor get sent. For example, 18 characters plus a
            // trailing space trims to 18 and passes.
            String name = nameInput.getText().toString().trim();
            String idCard = idCardInput.getText().toString().trim();
            if (ToastUtil.isBlank(name)) {
                ToastUtil.show(Strings.realNameHint);
            } else if (idCard.length() != 18 && idCard.length() != 15) {
                ToastUtil.show(Strings.idCardInvalid);
            } else {
                // The indicator goes up before the request; RealNameCallback dismisses it on both
                // failure and success.
                LoadingIndicator.show();
                SdkApi.certifyRealName(name, idCard, new RealNameCallback(this));
            }
        }
    }
}
