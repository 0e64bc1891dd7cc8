package com.c3733.sdk.core.ui.pay.channel;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.AppUtils;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.params.PayParams;

import org.json.JSONObject;

/**
 * Hands a payment to the WeChat app. The cashier page gives, in pay_params, the link that opens
 * WeChat's payment: either the link itself or JSON with it under "url". WeChat runs the payment;
 * when the player comes back the cashier queries the order.
 */
public final class WechatPayTask {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final PaymentActivity activity;
    private final PayParams params;

    public WechatPayTask(PaymentActivity activity, PayParams params) {
        this.activity = activity;
        this.params = params;
    }

    /**
     * False when nothing was handed over: no link, WeChat not installed, or it would not open.
     */
    public boolean pay() {
        String link = payLink(params.pay_params);
        if (TextUtils.isEmpty(link)) {
            ToastUtil.show(Strings.PAY_PARAMS_INVALID);
            return false;
        }
        if (!AppUtils.isInstalled(activity.getActivity(), WECHAT_PACKAGE)) {
            ToastUtil.show(Strings.WECHAT_NOT_INSTALLED);
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setPackage(WECHAT_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
            ToastUtil.show(Strings.WECHAT_NOT_INSTALLED);
            return false;
        }
    }

    static String payLink(String payParams) {
        if (payParams == null) {
            return null;
        }
        String text = payParams.trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text).optString("url", null);
            } catch (Exception e) {
                return null;
            }
        }
        return text;
    }
}
