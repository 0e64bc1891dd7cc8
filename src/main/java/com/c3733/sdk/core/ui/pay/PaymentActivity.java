package com.c3733.sdk.core.ui.pay;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

import com.game.sdk.core.BaseActivity;
import com.game.sdk.core.CoreApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.model.ActivityRepository;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.pay.page.PayCenterView;
import com.c3733.sdk.core.ui.pay.page.PayExplainView;
import com.c3733.sdk.core.ui.pay.page.PayHistoryView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.widget.RoundedWebView;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.params.PayParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog-style payment screen with a PanelManager stack whose root is PayCenterView. Closing
 * normally queries the order and reports the result through CoreApi.
 */
public class PaymentActivity extends BaseActivity {

    private ViewStack pageContainer;
    private ViewGroup contentView;
    private PayCenterView payCenter;
    public PayParams payParams;

    public static String URL = "url";
    public static String RESULT_URL = "result_url";
    private boolean wechatPayPending = false;

    /**
     * Does nothing until onCreate has built both views. In landscape the box is 644 wide and wraps
     * its content, with 20 padding top and bottom and a web view at least 758 tall. In portrait
     * the box is 543 by 640 and its children fill it. All sizes go through DimenUtil.scale.
     */
    private void updateLayoutParams() {
        if (contentView == null || payCenter == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtil.isLandscape() ? FrameLayout.LayoutParams.WRAP_CONTENT : -1);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DimenUtil.scale(DimenUtil.isLandscape() ? 644 : 543);
        layoutParams.height = DimenUtil.isLandscape() ? FrameLayout.LayoutParams.WRAP_CONTENT : DimenUtil.scale(640);
        contentView.setLayoutParams(layoutParams);
        if (DimenUtil.isLandscape()) {
            changeViewGroupHeight(payCenter, FrameLayout.LayoutParams.WRAP_CONTENT);
            contentView.setPadding(0, DimenUtil.scale(20), 0, DimenUtil.scale(20));
            if (payCenter.getWebView() != null) {
                ((RoundedWebView) payCenter.getWebView()).setMinHeight(DimenUtil.scale(758));
                payCenter.getWebView().getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
            }
        } else {
            changeViewGroupHeight(payCenter, -1);
            contentView.setPadding(0, 0, 0, 0);
            if (payCenter.getWebView() != null) {
                ((RoundedWebView) payCenter.getWebView()).setMinHeight(0);
                payCenter.getWebView().getLayoutParams().height = -1;
                payCenter.getWebView().requestLayout();
            }
        }
    }

    public static void startActivity(Context context, String url, String resultUrl) {
        Map<String, String> params = new HashMap<>();
        params.put(URL, url);
        params.put(RESULT_URL, resultUrl);
        SdkLauncher.startProxyActivityWithParams(context, PaymentActivity.class, params);
    }


    /**
     * Walks descendant ViewGroups recursively. For a WRAP_CONTENT target it changes only children
     * whose height is MATCH_PARENT, and the reverse for a MATCH_PARENT target. Fixed heights,
     * plain Views and the ViewGroup passed in are left unchanged.
     */
    public void changeViewGroupHeight(ViewGroup viewGroup, int newHeight) {
        int oldHeight = newHeight == FrameLayout.LayoutParams.MATCH_PARENT ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT;
        for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp.height == oldHeight) {
                    lp.height = newHeight;
                    view.setLayoutParams(lp);
                }
                changeViewGroupHeight((ViewGroup) view, newHeight);
            }

        }
    }

    public void close() {
        close(true);
    }

    /**
     * When true, it shows the loading indicator and asks the server for the order status;
     * PayResultCallback then finishes the activity and reports. When false, it finishes without
     * reporting anything.
     */
    public void close(boolean needNotify) {
        if (needNotify) {
            LoadingIndicator.show(getActivity(), Strings.QUERY_ORDER_LOADING);
            SdkApi.queryOrder(payParams, new PayResultCallback(this));
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        if (pageContainer != null) {
            pageContainer.destroy();
        }
        super.finish();
    }

    public void goBack() {
        // Back on a pushed page pops it with a scale-and-fade animation.
        if (pageContainer.canGoBack()) {
            AnimationSet outAnimation = new AnimationSet(true);
            outAnimation.addAnimation(ToastUtil.scaleAnimation(1f, 1.2f, 1f, 1.2f, 300, false, 0, Animation.RELATIVE_TO_SELF));
            outAnimation.addAnimation(ToastUtil.fadeOutAnimation());
            AnimationSet inAnimation = new AnimationSet(true);
            inAnimation.addAnimation(ToastUtil.scaleAnimation(0.8f, 1f, 0.8f, 1f, 300, false, 0, Animation.RELATIVE_TO_SELF));
            inAnimation.addAnimation(ToastUtil.fadeInAnimation());
            pageContainer.pop(outAnimation, inAnimation);
        } else {
            // At the root, back calls close(), so leaving still triggers the order query and a
            // result report.
            close();
        }
    }

    public void hidePayCenterView() {
        if (payCenter != null && pageContainer != null) {
            pageContainer.remove(payCenter);
        }
    }

    public void noticeWechatPay() {
        wechatPayPending = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutParams();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {

        // Pay parameters come from CoreApi. Without them the screen finishes before any view is
        // built.
        payParams = CoreApi.getCoreApi().getParams();
        if (payParams == null) {
            this.finish();
            return;
        }

        // requestWindowFeature must run before setContentView, so the window setup has to stay
        // ahead of creating the content view.
        this.getActivity().setTheme(android.R.style.Theme_Dialog);
        this.getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (ActivityRepository.getInstance().isRebateAvailable()) {
            // FLAG_SECURE blocks screenshots and screen recording of this window whenever the
            // rebate check holds.
            this.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        //获取当前Activity的属性
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        //窗口的宽和高
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //窗口的重力
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.alpha = 1.0f;
        //将属性设置给窗体
        getActivity().getWindow().setAttributes(layoutParams);

        getActivity().getWindow().setGravity(Gravity.CENTER);
        // The transparent window and the null decor background leave only the content box visible
        // over the app underneath.
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getActivity().getWindow().getDecorView().setBackground(null);
        // Touching outside does not dismiss the dialog. It ends only through the close, back or
        // finish paths.
        this.getActivity().setFinishOnTouchOutside(false);

        this.contentView = new FrameLayout(this.getActivity());
        this.setContentView(this.contentView);
        this.pageContainer = new ViewStack(this.contentView);

        this.payCenter = new PayCenterView(this);


        // Sizes are applied before the view becomes the stack root, and again on every
        // configuration change.
        updateLayoutParams();

        this.pageContainer.push(this.payCenter);


        String url = this.getActivity().getIntent().getStringExtra(URL);
        String resultUrl = this.getActivity().getIntent().getStringExtra(RESULT_URL);
        this.payCenter.setResultUrl(resultUrl);
        // An empty url loads the default pay page. resultUrl is passed on as it is, even when
        // null.
        if (ToastUtil.isEmpty(url)) {
            this.payCenter.loadDefault();
        } else {
            this.payCenter.loadUrl(url);
        }
    }


    /**
     * The top page sees the key first. Only a back key-down it leaves unconsumed calls goBack.
     * When the stack is empty, back goes straight to goBack.
     */
    public boolean onKeyDown(int code, KeyEvent event) {
        boolean consume = true;
        View v = pageContainer.current();
        if (v == null) {
            consume = false;
        } else {
            consume = v.onKeyDown(code, event);
        }
        if (!consume) {
            if (code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                goBack();
                consume = true;
            } else {
                consume = false;
            }
        }
        return consume;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (wechatPayPending && hasFocus) {
            wechatPayPending = false;
            // Back from WeChat: the order is queried as when the cashier closes.
            close();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    public void reload() {
        if (payCenter != null) {
            payCenter.reload();
        }
    }

    public void setPayParams(PayParams pParams) {
        this.payParams = pParams;
    }

    public void showPayExplain() {
        // Pushed pages stack above payCenter, and goBack pops them one at a time.
        this.pageContainer.push(new PayExplainView(this), ToastUtil.exitAnimation(), ToastUtil.enterAnimation());
    }

    public void showPayHistory() {
        this.pageContainer.push(new PayHistoryView(this), ToastUtil.exitAnimation(), ToastUtil.enterAnimation());
    }

    public void showView(View view) {
        this.pageContainer.push(view, ToastUtil.exitAnimation(), ToastUtil.enterAnimation());
    }

}
