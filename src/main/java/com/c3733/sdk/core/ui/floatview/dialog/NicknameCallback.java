package com.c3733.sdk.core.ui.floatview.dialog;

import com.c3733.sdk.core.model.UserSession;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;
import com.game.sdk.core.CoreApi;

/**
 * The nickname change's answer: on success the session and the logged-in user take the new name
 * and the dialog closes; otherwise it stays open with the server's message.
 */
final class NicknameCallback extends ApiCallback {

    private final NicknameDialog owner;
    private final String nickname;

    NicknameCallback(NicknameDialog owner, String nickname) {
        this.owner = owner;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (!response.isSuccess()) {
            ToastUtil.show(response.getMessage());
            return;
        }
        UserSession.getInstance().nickname = nickname;
        UserInfo user = CoreApi.getUserInfo();
        if (user != null) {
            user.nickname = nickname;
        }
        ToastUtil.show(Strings.nicknameChanged);
        owner.dismiss();
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingIndicator.dismiss();
        ToastUtil.show(message);
    }
}
