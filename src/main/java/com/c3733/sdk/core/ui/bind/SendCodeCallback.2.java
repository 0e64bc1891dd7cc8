package com.c3733.sdk.core.ui.bind;

import com.c3733.sdk.core.countdown.CountdownManager;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.text.Strings;
import com.c3733.sdk.core.util.LoadingIndicator;

final class SendCodeCallback extends ApiCallback {
    private BindEmailView view;

    SendCodeCallback(BindEmailView view) {
        this.view = view;
    }

    @Override
    public final void onFailure(int status, String reason) {
        LoadingIndicator.dismiss();
        // BindEmailView disabled the button and started the countdown before the request. A
        // failure undoes both so a new code can be requested.
        this.view.sendCodeButton.setEnabled(true);
        this.view.sendCodeButton.setText(Strings.GET_CODE);
        CountdownManager.getInstance().cancel();
        ToastUtil.show(reason);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        // A request that arrives but is rejected is rolled back the same way. The server message
        // is shown in both cases.
        if (!response.isSuccess()) {
            this.view.sendCodeButton.setEnabled(true);
            this.view.sendCodeButton.setText(Strings.GET_CODE);
            CountdownManager.getInstance().cancel();
        }
        ToastUtil.show(response.getMessage());
    }
}
