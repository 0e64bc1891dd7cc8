package com.c3733.sdk.core.ui.pay.page;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.net.ServerUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.widget.RoundedWebView;
import com.c3733.sdk.params.PayParams;

/**
 * The cashier: the order's pay page in a web view, with ClientJSInterface added for the page as
 * "ttw_w". When the page goes to the order's result address the cashier closes (the order is then
 * queried); links of other apps (a pay app's scheme) are handed to those apps.
 */
public final class PayCenterView extends FrameLayout {

    /** the name the pay page calls the SDK by */
    public static final String JS_NAME = "ttw_w";

    private final PaymentActivity activity;
    private final RoundedWebView webView;
    private String resultUrl;

    public PayCenterView(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
        int radius = DimenUtil.scale(24);
        setBackgroundDrawable(DrawableHelper.createRoundedDrawable(Color.WHITE, radius));

        webView = new RoundedWebView(activity.getActivity());
        webView.setCornerRadius(radius);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new ClientJSInterface(activity, webView), JS_NAME);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RoundedWebView getWebView() {
        return webView;
    }

    /**
     * The address the pay page goes to when the payment is over; null or empty: none.
     */
    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public void loadUrl(String url) {
        Logger.info("pay url", url);
        webView.loadUrl(url);
    }

    /**
     * The order came without a page of its own: the platform's cashier for this order.
     */
    public void loadDefault() {
        PayParams params = activity.payParams;
        loadUrl(ServerUrls.getInstance().getSdkUrl() + "sdk/cashier.php?orderId=" + Uri.encode(params.order_id == null ? "" : params.order_id)
                + "&payToken=" + Uri.encode(params.pay_token == null ? "" : params.pay_token));
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Back steps back in the page's history first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when the cashier handled the address itself instead of loading it.
     */
    boolean handleUrl(String url) {
        if (url == null) {
            return false;
        }
        if (!TextUtils.isEmpty(resultUrl) && url.startsWith(resultUrl)) {
            activity.close();
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.show(Strings.OPEN_URL_FAILED);
            Logger.logException(e);
        }
        return true;
    }
}
