package com.c3733.sdk.core.ui.input;

import com.c3733.sdk.core.util.UserInfo;

/**
 * Receives the UserInfo entry the user picked.
 */
public interface ItemSelectListener {
    void onItemSelected(UserInfo item);
}
