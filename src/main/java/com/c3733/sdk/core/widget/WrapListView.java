/*
 * ListView whose measured height is limited by the value given to setHeightLimit.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.widget.ListView;

public final class WrapListView extends ListView {

    private int maxHeight;

    public WrapListView(Context context) {
        super(context);
    }

    public final void setHeightLimit(int heightLimit) {
        maxHeight = heightLimit;
    }

    // Height is capped at maxHeight regardless of the parent's spec.
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the list be shorter than the limit when its rows need less; until
        // setHeightLimit is called the limit is 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
