package com.c3733.sdk.core.widget;

import android.view.View;

/**
 * Told when the action icon at the end of a row was tapped: the icon and the row's id.
 */
public interface ItemActionListener {

    void onItemAction(View view, int tag);
}
