package com.c3733.sdk.core.adapter;

import com.c3733.sdk.core.toast.UserMenuItem;

/**
 * Told which row of the user-centre menu was tapped.
 */
public interface OnMenuItemClickListener {

    void onItemClick(UserMenuItem item);
}
