/*
 * Wraps one EditText in a horizontal LinearLayout that draws the rounded grey box. The field is
 * styled as a masked, single-line password entry. Hint and text calls go straight through to the
 * field, and getEditText hands out the field for anything else.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * A password box: one masked, single-line field on a light grey rounded background. The text,
 * hint and field are reached through this view.
 */
public class PasswordInputView extends LinearLayout {

    private final EditText editText;

    public PasswordInputView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The rounded box is drawn by this layout, not by the field, so the field fills it edge to
        // edge.
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFF4F4F4, DimenUtil.scale(12)));
        editText = new EditText(context);
        // The field's own background is replaced by a transparent colour so that only the
        // container's rounded shape shows.
        editText.setBackgroundDrawable(new ColorDrawable(0));
        editText.setSingleLine();
        // The password variation needs the text class alongside it for the input to be masked.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
        editText.setTextColor(0xFF333333);
        editText.setHintTextColor(0xFFB1B1B1);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        // Only side padding is set; the field fills the box's height and is centred vertically by
        // its gravity.
        editText.setPadding(DimenUtil.scale(20), 0, DimenUtil.scale(20), 0);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /**
     * Returns the field's live Editable, so changes to it edit the text in the box.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
