/*
 * Robolectric tests follow a payment from GameSDK.pay to the game's OnPayListener through the stub
 * server. They cover order creation, the proxy SDKActivity that hosts PaymentActivity, and the
 * page's ClientJSInterface bridge. They also cover closing the cashier, platform-coin payment,
 * handing over to an installed payment app, the history and explanation pages, and host mode,
 * where broadcasts carry the order. Each test starts logged in through payer, and leaveHostMode
 * switches host mode off afterwards. The listener records each outcome in results as "ok:" or
 * "error:" followed by the message, so tests can check both order and wording. pay creates the
 * order, openCashier runs the activity that pay asked for and captures its bridge, and fromPage
 * calls that bridge off the main thread and then lets the main looper run.
 */
package com.c3733.sdk.core.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.bridge.BridgeClient;
import com.c3733.sdk.core.jsbridge.ClientJSInterface;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.pay.page.PayCenterView;
import com.c3733.sdk.core.ui.pay.page.PayExplainView;
import com.c3733.sdk.core.ui.pay.page.PayHistoryView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.listener.OnPayListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.game.sdk.core.CoreApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestSupport {

    /**
     * Filled in callback order, so results.get(1) is the second outcome the game heard.
     */
    private final List<String> results = new ArrayList<>();
    private JSONObject account;
    /**
     * Both fields are replaced whenever openCashier runs again, so they always belong to the
     * newest cashier.
     */
    private SDKActivity cashier;
    private ClientJSInterface js;

    /**
     * Passed to every pay call in this class, so every outcome lands in results.
     */
    private final OnPayListener listener = new OnPayListener() {
        @Override
        public void paySuccess(String message) {
            results.add("ok:" + message);
        }

        @Override
        public void payError(String message) {
            results.add("error:" + message);
        }
    };

    @Before
    public void payer() throws Exception {
        server.settings.put("is_hw", true);
        account = server.accounts.add("payer", "secret1");
        init(server.baseUrl(), "1001");
        loginAs("payer", "secret1");
    }

    @After
    public void leaveHostMode() {
        // Turns host mode off after every test, so a test that switched it on does not route later
        // payments through broadcasts.
        ToastUtil.setHostMode(false);
    }

    /** GameSDK pay as the game calls it; the intent that the SDK started, or null. */
    private Intent pay(int amount) throws Exception {
        PayParams params = new PayParams();
        params.amount = amount;
        // A fixed value, so the order test can check that it reaches sdk/pay.php unchanged.
        params.pay_params = "item=gem60";
        GameSDK.defaultSDK().pay(activity, params, listener);
        // Waits until the stub has seen the order request and the spinner is gone. Only then has
        // the SDK decided whether to start the cashier.
        await(() -> server.lastRequest("sdk/pay.php") != null && !spinnerShowing());
        // Null when the SDK started nothing, as for a refused order or in host mode.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /** Pays and runs the cashier the SDK asked for, as the system would; its JS bridge is js. */
    private View openCashier(int amount) throws Exception {
        // setup takes the activity through create, start and resume, so the cashier page and its
        // web view exist by the time it returns.
        cashier = Robolectric.buildActivity(SDKActivity.class, pay(amount)).setup().get();
        WebView web = (WebView) find(cashier.getWindow().getDecorView(), v -> v instanceof WebView);
        // The bridge is the object registered on the web view under PayCenterView.JS_NAME, so
        // calls on js behave as if the page made them.
        js = (ClientJSInterface) shadowOf(web).getJavascriptInterface(PayCenterView.JS_NAME);
        return cashier.getWindow().getDecorView();
    }

    /** Runs a page's call on a thread of its own, as the web view's bridge does, then lets the main thread work. */
    private static void fromPage(Runnable call) throws Exception {
        // join makes sure the call has finished before the looper is idled. Without it, a toast or
        // spinner posted by the call could be missed.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        // Runs whatever the call posted to the main thread, such as showing a toast or a dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String orderId() {
        // Read from CoreApi, which holds the parameters of the most recent order.
        return CoreApi.getCoreApi().getParams().order_id;
    }

    @Test
    public void payCreatesTheOrderAndOpensTheCashierInTheProxy() throws Exception {
        // without an order the cashier closes at once
        CoreApi.getCoreApi().payInfo = null;
        // The intent names PaymentActivity as the proxy but has no order to pay, so the built
        // activity is already finishing.
        assertTrue(Robolectric.buildActivity(SDKActivity.class, new Intent(activity, SDKActivity.class)
                .putExtra("proxy_type", PaymentActivity.class.getName())).setup().get().isFinishing());
        Intent intent = pay(6);

        JSONObject sent = server.lastRequest("sdk/pay.php");
        // The request carries the amount and the pay_params exactly as the game set them.
        assertEquals(6, sent.getInt("amount"));
        assertEquals("item=gem60", sent.getString("pay_params"));
        JSONObject order = server.payments.order(orderId());
        // The SDK copies the stub order's payToken and payId into CoreApi's parameters.
        assertEquals(order.getString("payToken"), CoreApi.getCoreApi().getParams().pay_token);
        assertEquals(order.getString("payId"), CoreApi.getCoreApi().getParams().pay_id);
        // The cashier runs inside SDKActivity, which hosts the class named in proxy_type and loads
        // the cashier URL for this order id.
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PaymentActivity.class.getName(), intent.getStringExtra("proxy_type"));
        assertEquals(server.baseUrl() + "sdk/cashier.php?orderId=" + orderId(), intent.getStringExtra(PaymentActivity.URL));
        assertTrue(intent.getStringExtra(PaymentActivity.RESULT_URL).contains("sdk/payResult.php"));
        // Creating the order alone tells the game nothing.
        assertTrue(results.isEmpty());
    }

    @Test
    public void aRefusedOrderIsThePayErrorWithTheServersMessage() throws Exception {
        // The stub refuses an amount of 0, so no activity starts, the game gets the server's
        // message as an error, and the same text is toasted.
        assertNull(pay(0));
        assertEquals("error:支付金额错误", results.get(0));
        assertEquals("支付金额错误", lastToast());
    }

    @Test
    public void theCashierShowsTheOrderPageAndAnswersThePage() throws Exception {
        View root = openCashier(6);
        PayCenterView center = (PayCenterView) find(root, v -> v instanceof PayCenterView);
        assertEquals(server.baseUrl() + "sdk/cashier.php?orderId=" + orderId(), shadowOf(center.getWebView()).getLastLoadedUrl());
        // The panel's width is DimenUtil.scale of 644 in landscape or of 543 in portrait.
        assertEquals(DimenUtil.scale(DimenUtil.isLandscape() ? 644 : 543), ((View) center.getParent()).getLayoutParams().width);

        // getAuthInfo and getToken both hand the page the logged-in user's token, and init reports
        // verify as 1.
        JSONObject auth = new JSONObject(js.getAuthInfo());
        assertEquals(CoreApi.getUserInfo().token, auth.getString("token"));
        assertEquals(CoreApi.getUserInfo().token, js.getToken());
        assertEquals(1, new JSONObject(js.init()).getInt("verify"));
        // Toast and spinner calls come from the bridge thread, so they go through fromPage and
        // show up only after the main looper runs.
        fromPage(() -> js.showToast("请选择支付方式"));
        assertEquals("请选择支付方式", lastToast());
        fromPage(() -> js.showLoadingDialog("处理中"));
        assertTrue(spinnerShowing());
        fromPage(js::dismissLoadingDialog);
        assertFalse(spinnerShowing());

        // An https address opens another cashier-style activity with the address in its URL extra.
        fromPage(() -> js.openWindow("https://pay.example/help"));
        Intent help = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://pay.example/help", help.getStringExtra(PaymentActivity.URL));
        // An address with another scheme is started as an intent whose data carries that scheme,
        // for the app that owns it.
        fromPage(() -> js.openWindow("alipays://platformapi/startapp?id=1"));
        assertEquals("alipays", shadowOf(activity.getApplication()).getNextStartedActivity().getData().getScheme());

        // Cancelling finishes the cashier without telling the game, and a later paySuccess from
        // the page reports the page's own message.
        fromPage(js::cancelPay);
        assertTrue(cashier.isFinishing());
        assertTrue(results.isEmpty());
        fromPage(() -> js.paySuccess("已到账"));
        assertEquals("ok:已到账", results.get(0));
    }

    @Test
    public void closingQueriesTheOrderAndTellsTheGame() throws Exception {
        openCashier(6);
        // The back key finishes the cashier and asks sdk/queryOrder.php about this order; unpaid,
        // it reports PAY_FAILED.
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> !results.isEmpty());
        assertEquals(orderId(), server.lastRequest("sdk/queryOrder.php").getString("orderId"));
        assertEquals("error:" + Strings.PAY_FAILED, results.get(0));
        assertTrue(cashier.isFinishing());

        // A second cashier runs for a fresh order. The order is marked paid first, so the bridge's
        // close reports PAY_SUCCESS as the second result.
        openCashier(12);
        server.payments.markPaid(orderId());
        fromPage(js::close);
        await(() -> results.size() == 2);
        assertEquals("ok:" + Strings.PAY_SUCCESS, results.get(1));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void platformCoinsPayWhereTheAccountHasThem() throws Exception {
        openCashier(6);
        // Without coins the payment is refused with a toast, and the cashier stays open so another
        // method can be chosen.
        fromPage(js::ptbPay);
        await(() -> "平台币余额不足".equals(lastToast()));
        assertFalse(cashier.isFinishing());

        // With 100 coins the order for 6 costs 60 coins here, leaving the account with 100 - 60 =
        // 40.
        server.payments.giveCoins(account, 100);
        fromPage(js::ptbPay);
        await(() -> search(dialogView(), v -> v instanceof android.widget.TextView
                && "支付成功，消费60平台币".equals(((android.widget.TextView) v).getText().toString())) != null);
        View dialog = dialogView();
        withText(dialog, Strings.PAY_RESULT_TITLE);
        assertEquals(40, account.getInt("ptb"));
        // The game hears of the success only when the player confirms the result dialog.
        click(withText(dialog, Strings.confirm));
        await(() -> !results.isEmpty());
        assertEquals("ok:" + Strings.PAY_SUCCESS, results.get(0));
    }

    @Test
    public void wechatPayHandsOverToWechatAndQueriesOnReturn() throws Exception {
        // Installing the package makes the SDK see that app as present, so it can hand the payment
        // over to it.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        openCashier(6);

        // The page passes JSON whose url becomes the data of an intent aimed at that package.
        fromPage(() -> js.startWechatPay("{\"url\":\"weixin://wap/pay?prepayid=wx1\"}"));
        Intent handOff = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", handOff.getPackage());
        assertEquals("weixin://wap/pay?prepayid=wx1", handOff.getDataString());

        server.payments.markPaid(orderId());
        // The window regaining focus counts as the player's return. The SDK then queries the
        // order, which the stub now holds as paid.
        cashier.onWindowFocusChanged(true);
        await(() -> !results.isEmpty());
        assertEquals("ok:" + Strings.PAY_SUCCESS, results.get(0));
    }

    @Test
    public void payHistoryAndExplanationOpenFromThePage() throws Exception {
        // An earlier order of 3 is created first, so the history holds more than the order being
        // paid.
        pay(3);
        View root = openCashier(6);
        fromPage(js::showPayHistory);
        View history = find(root, v -> v instanceof PayHistoryView);
        // The history lists the current order's id, with its status shown as unpaid.
        await(() -> search(history, v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains(orderId())) != null);
        withText(history, "未支付");
        // Here back pops the history page rather than closing the cashier, so the game hears
        // nothing.
        cashier.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> search(root, v -> v instanceof PayHistoryView) == null);

        fromPage(js::showPayExplain);
        withText(find(root, v -> v instanceof PayExplainView), Strings.PAY_EXPLAIN_TITLE);
        assertTrue(results.isEmpty());
    }

    @Test
    public void inHostModeTheHostAppTakesTheOrder() throws Exception {
        ToastUtil.setHostMode(true);
        final List<String> toHost = new ArrayList<>();
        // Collects the payload of every request the SDK broadcasts to the host app.
        LightBroadcastManager.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                toHost.add(intent.getStringExtra(BridgeClient.EXTRA_DATA));
            }
        }, new IntentFilter(BridgeClient.ACTION_REQUEST));

        // In host mode the SDK starts no cashier activity. It broadcasts code 1002 with the order
        // id and a payUrl containing that id.
        assertNull(pay(6));
        JSONObject message = new JSONObject(toHost.get(0));
        assertEquals(1002, message.getInt("code"));
        assertEquals(orderId(), message.getString("orderId"));
        assertTrue(message.getString("payUrl").contains(orderId()));

        server.payments.markPaid(orderId());
        // The host's reply arrives as a response broadcast. With the order paid on the stub, the
        // game is told PAY_SUCCESS.
        LightBroadcastManager.getInstance().sendBroadcast(new Intent(BridgeClient.ACTION_RESPONSE)
                .putExtra(BridgeClient.EXTRA_DATA, "{\"code\":1002,\"status\":\"2\"}"));
        await(() -> !results.isEmpty());
        assertEquals("ok:" + Strings.PAY_SUCCESS, results.get(0));
    }

    /** Whether the SDK's spinner shows. */
    private static boolean spinnerShowing() {
        // False when no dialog has been shown, since instanceof is false for null.
        android.app.Dialog latest = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return latest instanceof android.app.ProgressDialog && latest.isShowing();
    }
}
