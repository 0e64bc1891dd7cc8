package com.c3733.sdk.core.ui.floatview.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * Changes the user's nickname (SdkApi.changeNickname). It closes when the server took the new
 * name; cancel or back closes it unsent.
 */
public final class NicknameDialog extends BaseLayout {

    private Dialog dialog;
    private EditText nicknameInput;
    private Button cancelButton;
    private Button confirmButton;
    private DialogInterface.OnDismissListener dismissListener;

    public NicknameDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        TextView titleView = ViewFactory.createTextView(context, Strings.nicknameTitle, 0xFF333333, Gravity.CENTER, true, dp(34));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(50);
        addView(titleView, titleParams);

        nicknameInput = ViewFactory.createEditText(context, Strings.nicknameHint, true);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        inputParams.topMargin = dp(40);
        inputParams.leftMargin = dp(45);
        inputParams.rightMargin = dp(45);
        addView(nicknameInput, inputParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(40);
        buttonsParams.bottomMargin = dp(40);
        buttonsParams.leftMargin = dp(30);
        buttonsParams.rightMargin = dp(30);
        addView(buttons, buttonsParams);

        cancelButton = ViewFactory.createSecondaryButton(context, dp(55), Strings.cancel, DimenUtil.scale(28));
        buttons.addView(cancelButton, buttonParams());
        confirmButton = ViewFactory.createPrimaryButton(context, dp(55), Strings.confirm, DimenUtil.scale(28));
        buttons.addView(confirmButton, buttonParams());
    }

    private LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(72));
        params.weight = 1;
        params.leftMargin = dp(15);
        params.rightMargin = dp(15);
        return params;
    }

    @Override
    protected final void initData(Context context) {
        String nickname = UserSession.getInstance().nickname;
        nicknameInput.setText(nickname == null ? "" : nickname);
        nicknameInput.setSelection(nicknameInput.getText().length());
    }

    @Override
    protected final void initListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void display() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            // Set after show() so AlertDialog's own layout does not replace it.
            dialog.setContentView(this, new LinearLayout.LayoutParams(dp(600), LayoutParams.WRAP_CONTENT));
            // Lets the keyboard come up for the field.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        } else {
            dialog.show();
        }
    }

    /**
     * Told when the dialog closes, whether the name was changed or not.
     */
    public final void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == confirmButton) {
            String nickname = nicknameInput.getText().toString().trim();
            if (nickname.length() == 0) {
                ToastUtil.show(Strings.nicknameEmpty);
                return;
            }
            if (nickname.equals(UserSession.getInstance().nickname)) {
                dismiss();
                return;
            }
            LoadingIndicator.show(getContext());
            SdkApi.changeNickname(nickname, new NicknameCallback(this, nickname));
        }
    }
}
