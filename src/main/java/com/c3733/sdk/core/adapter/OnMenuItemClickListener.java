package com.c3733.sdk.core.adapter;

import com.c3733.sdk.core.toast.ToastUtil;

/**
 * Told which row of the user-centre menu was tapped.
 */
public interface OnMenuItemClickListener {

    void onItemClick(ToastUtil item);
}
