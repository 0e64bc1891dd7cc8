package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.SubAccountInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-account list reply: data.list holds one object per sub-account (id, nickname, status,
 * xh_id, login_time). A failure only toasts, and the rows shown before stay.
 */
final class SubAccountListCallback extends ApiCallback {
    private final SubAccountView owner;

    SubAccountListCallback(SubAccountView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(int code, String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!response.isSuccess()) {
            ToastUtil.show(response.getMessage());
            return;
        }
        List<SubAccountInfo> accounts = new ArrayList<>();
        JSONArray list = response.getJsonArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                accounts.add(new SubAccountInfo(list.optJSONObject(i)));
            }
        }
        owner.showAccounts(accounts);
    }
}
