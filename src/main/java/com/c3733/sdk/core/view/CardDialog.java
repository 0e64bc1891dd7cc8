package com.c3733.sdk.core.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * A white card that shows in its own dialog over the game: the frame of the SDK's small dialogs.
 * Subclasses build their card in initViews from these pieces (title, scrolling message, a row of
 * equal buttons) and show it with showCard.
 */
public abstract class CardDialog extends BaseLayout {

    /** made on the first showCard */
    protected Dialog dialog;

    protected CardDialog(Context context) {
        super(context);
    }

    /** The rounded white card, its children in a centred column. */
    protected final void initCard() {
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, dp(24)));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** The bold title at the top; side margins keep a long title off the card's edges. */
    protected final TextView addTitle(Context context, String text, boolean sideMargins) {
        TextView titleView = ViewFactory.createTextView(context, text, 0xFF333333, Gravity.CENTER, true, dp(34));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(50);
        if (sideMargins) {
            titleParams.leftMargin = dp(40);
            titleParams.rightMargin = dp(40);
        }
        addView(titleView, titleParams);
        return titleView;
    }

    /**
     * The message under the title. A long message scrolls: with wrap_content height and weight 1
     * the scroll view gives up height first when the card would be taller than the screen, so the
     * buttons stay visible.
     */
    protected final TextView addScrollingMessage(Context context) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.weight = 1;
        scrollParams.topMargin = dp(35);
        scrollParams.leftMargin = dp(45);
        scrollParams.rightMargin = dp(45);
        addView(scrollView, scrollParams);
        TextView messageView = ViewFactory.createTextView(context, "", 0xFF777777, Gravity.LEFT, false, dp(28));
        messageView.setLineSpacing(dp(8), 1.0f);
        scrollView.addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return messageView;
    }

    /** The row at the card's foot that addButton fills. */
    protected final LinearLayout addButtonRow(Context context, int topMargin) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(topMargin);
        buttonsParams.bottomMargin = dp(40);
        buttonsParams.leftMargin = dp(30);
        buttonsParams.rightMargin = dp(30);
        addView(buttons, buttonsParams);
        return buttons;
    }

    /** Adds the button to the row; the row's buttons share it equally. */
    protected final Button addButton(LinearLayout row, Button button, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(height));
        params.weight = 1;
        params.leftMargin = dp(15);
        params.rightMargin = dp(15);
        row.addView(button, params);
        return button;
    }

    /**
     * Shows the card, width design px wide, in its dialog, made on the first call: back closes
     * it, a tap outside does not.
     */
    protected final void showCard(int width) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The content is set after show() so AlertDialog's own layout does not replace it.
            dialog.setContentView(this, new LinearLayout.LayoutParams(dp(width), LayoutParams.WRAP_CONTENT));
        } else {
            dialog.show();
        }
    }
}
