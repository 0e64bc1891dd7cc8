package com.c3733.sdk.core.ui.pay;

import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.Logger;

import org.json.JSONObject;

/**
 * Ends the payment flow. Every path dismisses the loading indicator, finishes the activity and
 * reports exactly one result to CoreApi.
 */
final class PayResultCallback extends ApiCallback {
    private PaymentActivity activity;

    PayResultCallback(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        LoadingIndicator.dismiss();
        activity.finish();
        // The reported message is payFailed, a colon, then the server's error text.
        CoreApi.payError(Strings.PAY_FAILED + ":" + errorMsg);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        if (response.isSuccess()) {
            try {
                JSONObject data = response.getJsonObject("a");
                String status = data.getString("status");
                // Only status "2" inside object "a" counts as paid. Any other status, a missing
                // field or a parse error reports failure.
                if ("2".equals(status)) {
                    CoreApi.paySuccess(Strings.PAY_SUCCESS);
                } else {
                    CoreApi.payError(Strings.PAY_FAILED);
                }
                activity.finish();
            } catch (Exception e) {
                activity.finish();
                Logger.logException(e);
                CoreApi.payError(Strings.PAY_FAILED);
            }

        } else {
            activity.finish();
            CoreApi.payError(response.getMessage());
        }
    }

}
