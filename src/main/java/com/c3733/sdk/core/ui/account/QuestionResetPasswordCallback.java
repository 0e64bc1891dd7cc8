/*
 * Handles the reply to a security-answer password reset. Either outcome hides the loading
 * indicator and toasts a message, and only a successful reply clears the owning view's inputs and
 * leaves its page.
 */
package com.c3733.sdk.core.ui.account;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.LoadingIndicator;

/**
 * 提交密保问答认证的异步回调类，显示返回的提示信息。请求成功时清空输入并返回用户中心顶部。
 *
 */
final class QuestionResetPasswordCallback extends ApiCallback {

    private QuestionResetPasswordView owner;

    QuestionResetPasswordCallback(QuestionResetPasswordView f) {
        owner = f;
    }

    @Override
    public void onSuccess(ApiResponse res) {
        LoadingIndicator.dismiss();
        ToastUtil.show(res.getMessage());
        // A reply that arrives but reports failure keeps both inputs, so the user can correct
        // them.
        if (res.isSuccess()) {
            owner.inputText.setText("");
            owner.passwordInput.setText("");
            owner.host.popPage();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        LoadingIndicator.dismiss();
        ToastUtil.show(msg);
    }

}
