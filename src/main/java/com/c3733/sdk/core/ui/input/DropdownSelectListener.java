package com.c3733.sdk.core.ui.input;

import com.c3733.sdk.core.util.SecurityQuestion;

/**
 * Receives the item picked from a DropdownPopup list.
 */
public interface DropdownSelectListener {
    void onDropdownItemSelected(SecurityQuestion item);
}
