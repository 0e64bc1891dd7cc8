/*
 * Builds a grey, centred text row that starts with the shared empty text and is sized to sit in a
 * list; setMessage swaps in other text.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;

/**
 * The one row a list adapter shows when it has nothing: a grey centred message.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(26));
        // The vertical padding is scale(80), and the side padding is a quarter of it by integer
        // division; if scale(80) is 160, the sides get 40.
        int padding = DimenUtil.scale(80);
        setPadding(padding / 4, padding, padding / 4, padding);
        // AbsListView.LayoutParams are used because the view is added as a row of a list or grid.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setText(Strings.emptyText);
    }

    public void setMessage(String message) {
        setText(message);
    }
}
