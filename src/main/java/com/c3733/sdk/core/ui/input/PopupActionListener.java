package com.c3733.sdk.core.ui.input;

import android.widget.PopupWindow;

import com.c3733.sdk.core.util.UserInfo;

/**
 * Callback carrying the popup that raised the action and the entry it concerns.
 */
public interface PopupActionListener {
    void onPopupAction(PopupWindow popup, UserInfo item);
}
