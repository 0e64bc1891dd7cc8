/*
 * Shows a card dialog with one text field, prefilled with the session's nickname, plus cancel and
 * confirm buttons. Confirm checks the trimmed input. When the name is new, it sends it through
 * SdkApi.changeNickname with a NicknameCallback, which calls back into dismiss on success. The
 * dismiss listener is kept in a field, so it can be set before or after display and still reach
 * the dialog.
 */
package com.c3733.sdk.core.ui.floatview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.view.CardDialog;

/**
 * Changes the user's nickname (SdkApi.changeNickname). It closes when the server took the new
 * name; cancel or back closes it unsent.
 */
public final class NicknameDialog extends CardDialog {

    private EditText nicknameInput;
    private Button cancelButton;
    private Button confirmButton;
    private DialogInterface.OnDismissListener dismissListener;

    public NicknameDialog(Context context) {
        super(context);
    }

    @Override
    protected final void initViews(Context context) {
        initCard();
        addTitle(context, Strings.nicknameTitle, false);

        nicknameInput = ViewFactory.createEditText(context, Strings.nicknameHint, true);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(88));
        inputParams.topMargin = dp(40);
        inputParams.leftMargin = dp(45);
        inputParams.rightMargin = dp(45);
        addView(nicknameInput, inputParams);

        LinearLayout buttons = addButtonRow(context, 40);
        cancelButton = addButton(buttons, ViewFactory.createSecondaryButton(context, dp(55), Strings.cancel, DimenUtil.scale(28)), 72);
        confirmButton = addButton(buttons, ViewFactory.createPrimaryButton(context, dp(55), Strings.confirm, DimenUtil.scale(28)), 72);
    }

    @Override
    protected final void initData(Context context) {
        String nickname = UserSession.getInstance().nickname;
        // A null session nickname leaves the field empty; the cursor then goes to the end of
        // whatever text was set.
        nicknameInput.setText(nickname == null ? "" : nickname);
        nicknameInput.setSelection(nicknameInput.getText().length());
    }

    @Override
    protected final void initListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void display() {
        showCard(600);
        // Applies a listener that was stored before the dialog existed.
        dialog.setOnDismissListener(dismissListener);
        // Lets the keyboard come up for the field.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Told when the dialog closes, whether the name was changed or not.
     */
    public final void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        // If a dialog is already up, the listener goes on it now; otherwise display applies the
        // stored one.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Package-private so NicknameCallback can close the dialog; it does nothing while dialog is
     * null.
     */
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
            // Example: an input of "  abc " becomes "abc" before both checks below.
            String nickname = nicknameInput.getText().toString().trim();
            // An empty or all-space name is refused with a toast, and the dialog stays open.
            if (nickname.length() == 0) {
                ToastUtil.show(Strings.nicknameEmpty);
                return;
            }
            // A name equal to the session's closes the dialog without sending a request.
            if (nickname.equals(UserSession.getInstance().nickname)) {
                dismiss();
                return;
            }
            // NicknameCallback dismisses this indicator on every outcome; on failure the dialog
            // stays open so the user can try again.
            LoadingIndicator.show(getContext());
            SdkApi.changeNickname(nickname, new NicknameCallback(this, nickname));
        }
    }
}
