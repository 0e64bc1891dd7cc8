/*
 * Builds a confirmation dialog and reports the user's choice to a ConfirmListener. The dialog is a
 * rounded white column with a title, a left-aligned message, a checkable text line and a row of
 * two equal-width buttons. BaseDialog obtains this layout through createContentView, which keeps
 * both buttons and the checkbox in fields so onClick can tell the buttons apart and read the
 * checkbox. Confirm calls onConfirm(0) and closes the dialog. Cancel first calls
 * SdkConfig.setSmatDismissed(false) if the checkbox is selected, then calls onCancel and closes.
 */
package com.c3733.sdk.core.ui.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.ui.login.ConfirmListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.widget.CheckableHtmlTextView;
import com.c3733.sdk.core.widget.dialog.BaseDialog;

@SuppressLint("ResourceAsColor")
public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout buttonContainer;
    private TextView cancelButton;
    private TextView confirmButton;
    private CheckableHtmlTextView checkBox;
    /**
     * Optional. When null, either button only closes the dialog, and the checkbox is never read.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected final View createContentView(Context context) {
        setContentWidth(px(640));
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFFFFF, px(24)));
        TextView titleView = ViewFactory.createTextView(context, Strings.confirmDialogTitle, 0xFF000000,
                Gravity.CENTER, true, px(32));
        // The title row has a fixed height of px(107) and spans the full width. The message row
        // below it wraps its content.
        buttonContainer.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, px(107));
        TextView messageView = ViewFactory.createTextView(context, Strings.confirmDialogMessage, 0xFF757575, px(30));
        messageView.setGravity(Gravity.LEFT);
        messageView.setLineSpacing(px(10), 1.0f);
        messageView.setPadding(px(50), px(20), px(50), px(50));
        buttonContainer.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        checkBox = new CheckableHtmlTextView(context);
        checkBox.setText(Strings.confirmDialogCheckbox);
        checkBox.setPadding(px(50), 0, 0, px(35));
        checkBox.setTextColor(0xFF666666);
        // Starts unselected. onClick reads isSelected(), so the SdkConfig call on cancel happens
        // only if the box has been selected by then.
        checkBox.setSelected(false);
        buttonContainer.addView(checkBox, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The button row spans the card width, inset px(30) on each side and lifted px(40) from
        // the bottom edge.
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsLp.bottomMargin = px(40);
        buttonsLp.leftMargin = px(30);
        buttonsLp.rightMargin = px(30);
        buttonContainer.addView(buttons, buttonsLp);

        cancelButton = ViewFactory.createSecondaryButton(context, px(12), Strings.confirmDialogCancel, DimenUtil.scale(30));
        // Width 0 with weight 1 splits the row evenly. Each button also has px(20) margins on both
        // sides, so for an inner row width W each button gets (W - 4·px(20)) / 2.
        LinearLayout.LayoutParams btLp = new LinearLayout.LayoutParams(0, px(80));
        btLp.weight = 1;
        btLp.leftMargin = px(20);
        btLp.rightMargin = px(20);
        buttons.addView(cancelButton, btLp);

        confirmButton = ViewFactory.createPrimaryButton(context, px(12), Strings.confirmDialogConfirm, DimenUtil.scale(30));
        // A fresh params object for the confirm button, so the two buttons do not share one
        // LayoutParams instance.
        btLp = new LinearLayout.LayoutParams(0, px(80));
        btLp.weight = 1;
        btLp.leftMargin = px(20);
        btLp.rightMargin = px(20);
        buttons.addView(confirmButton, btLp);

        // Both buttons route to this dialog's onClick, which tells them apart by reference.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return buttonContainer;
    }

    @Override
    public final void onClick(View v) {
        // Uses identity comparison against the stored buttons. A click from any other view matches
        // neither branch and leaves the dialog open.
        if (v == confirmButton) {
            if (listener != null) {
                // The argument is always 0 from this dialog.
                listener.onConfirm(0);
            }
            this.close();
        } else if (v == cancelButton) {
            if (listener != null) {
                // The checkbox state matters only on cancel, and only when a listener is present.
                if (checkBox.isSelected()) {
                    SdkConfig.setSmatDismissed(false);
                }
                listener.onCancel();
            }
            // Closes after the callback, so the listener runs while the dialog is still showing.
            this.close();
        }
    }
}
