package com.c3733.sdk.core.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * A list that grows with its rows up to a height cap and scrolls beyond it.
 */
public class MaxHeightListView extends ListView {

    private int maxHeight;

    public MaxHeightListView(Context context) {
        super(context);
    }

    /**
     * In pixels; 0 or less means no cap.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
