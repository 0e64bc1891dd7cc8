package com.c3733.sdk.core.ui.bind;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.UserInfo;

final class BindEmailCallback extends ApiCallback {
    private BindEmailView view;

    private String account;

    BindEmailCallback(BindEmailView view, String account) {
        this.view = view;
        this.account = account;
    }

    @Override
    public final void onFailure(int status, String reason) {
        // The form and the countdown are left unchanged, so the user can correct the input and
        // submit again.
        LoadingIndicator.dismiss();
        ToastUtil.show(reason);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        ToastUtil.show(response.getMessage());
        if (response.isSuccess()) {
            UserInfo userInfo;
            // The email is written into the cached user info only when one exists. The bind still
            // completes without it.
            if ((userInfo = CoreApi.getUserInfo()) != null) {
                userInfo.email = this.account;
            }

            // Cancelling the shared countdown lets the next code form start enabled. The optional
            // bound listener runs before the view stack is popped.
            CountdownManager.getInstance().cancel();
            if (this.view.onBoundListener != null) {
                this.view.onBoundListener.onBound();
            }

            this.view.floatView.popToTop();
        }
    }
}
