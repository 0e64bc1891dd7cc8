package com.c3733.sdk.core.ui.input;

import com.c3733.sdk.core.util.DrawableHelper;

/**
 * Receives the item picked from a DropdownPopup list.
 */
public interface DropdownSelectListener {
    void onDropdownItemSelected(DrawableHelper item);
}
