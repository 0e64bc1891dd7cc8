// Stand-in for the platform server's orders, cashier pages and platform coins (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Payments {

    /** platform coins per yuan */
    public static final int COINS_PER_YUAN = 10;
    /** order id -> {orderId, payId, payToken, user, amount, status ("1" unpaid, "2" paid, "3" closed), time} */
    private final Map<String, JSONObject> orders = new ConcurrentSkipListMap<>();
    private int nextOrder = 1;
    private final PlatformServer server;

    Payments(PlatformServer server) {
        this.server = server;
        server.routes.put("sdk/pay.php", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (req.optInt("amount") <= 0) return PlatformServer.fail("支付金额错误");
            JSONObject order = newOrder(acc, req.getInt("amount"));
            String id = order.getString("orderId");
            return PlatformServer.ok(new JSONObject().put("a", order.getString("payId")).put("b", id)
                    .put("c", order.getString("payToken"))
                    .put("url", server.baseUrl() + "sdk/cashier.php?orderId=" + id)
                    .put("resultUrl", server.baseUrl() + "sdk/payResult.php?orderId=" + id));
        });
        server.routes.put("sdk/queryOrder.php", req -> {
            JSONObject order = owned(req, orders.get(req.optString("orderId")));
            if (order == null) return PlatformServer.fail("订单不存在");
            return PlatformServer.ok(new JSONObject().put("a", new JSONObject().put("order_id", order.getString("orderId"))
                    .put("status", order.getString("status")).put("amount", order.getInt("amount"))));
        });
        server.routes.put("sdk/ptbpay/ptbpay.php", req -> {
            JSONObject order = owned(req, byPayToken(req.optString("payToken")));
            if (order == null) return PlatformServer.fail("订单不存在");
            if (!"1".equals(order.getString("status"))) return PlatformServer.fail("订单已支付");
            int price = order.getInt("amount") * COINS_PER_YUAN;
            if (req.optInt("totalAmount") != price) return PlatformServer.fail("支付金额错误");
            JSONObject acc = server.accounts.bySession(req);
            synchronized (acc) {
                int coins = acc.optInt("ptb");
                if (coins < price) return PlatformServer.fail("平台币余额不足");
                acc.put("ptb", coins - price);
            }
            order.put("status", "2");
            return new JSONObject().put("code", 1).put("msg", "支付成功，消费" + price + "平台币")
                    .put("data", new JSONObject().put("order_id", order.getString("orderId")));
        });
        server.routes.put("api/order/close", req -> {
            JSONObject order = owned(req, orders.get(req.optString("orderId")));
            if (order == null) return PlatformServer.fail("订单不存在");
            if ("2".equals(order.getString("status"))) return PlatformServer.fail("订单已支付");
            order.put("status", "3");
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("sdk/payRecord.php", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            JSONArray list = new JSONArray();
            int skip = (Math.max(1, req.optInt("page", 1)) - 1) * 20;
            for (JSONObject order : orders.values()) {
                if (order.getString("user").equals(acc.getString("username")) && skip-- <= 0 && list.length() < 20) {
                    list.put(new JSONObject().put("order_id", order.getString("orderId")).put("amount", order.getInt("amount"))
                            .put("status", "2".equals(order.getString("status")) ? "已支付" : "3".equals(order.getString("status")) ? "已关闭" : "未支付")
                            .put("pay_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.getLong("time") * 1000)));
                }
            }
            return PlatformServer.ok(new JSONObject().put("list", list));
        });
    }

    private synchronized JSONObject newOrder(JSONObject acc, int amount) throws Exception {
        int n = nextOrder++;
        JSONObject order = new JSONObject().put("orderId", "SO" + (100000 + n)).put("payId", "P" + n)
                .put("payToken", "pt" + n + "x" + Long.toHexString(System.nanoTime()))
                .put("user", acc.getString("username")).put("amount", amount).put("status", "1")
                .put("time", System.currentTimeMillis() / 1000);
        orders.put(order.getString("orderId"), order);
        return order;
    }

    /** The order if the request's session owns it, else null. */
    private JSONObject owned(JSONObject req, JSONObject order) throws Exception {
        JSONObject acc = server.accounts.bySession(req);
        return acc == null || order == null || !order.getString("user").equals(acc.getString("username")) ? null : order;
    }

    private JSONObject byPayToken(String payToken) throws Exception {
        for (JSONObject order : orders.values()) {
            if (order.getString("payToken").equals(payToken)) return order;
        }
        return null;
    }

    /** The order, as the billing system holds it; null when there is none. */
    public JSONObject order(String orderId) {
        return orders.get(orderId);
    }

    /** The test's own call: the player paid the order outside the SDK (the cashier page's channel). */
    public void markPaid(String orderId) throws Exception {
        orders.get(orderId).put("status", "2");
    }

    /** The test's own call: the account gets platform coins. */
    public void giveCoins(JSONObject acc, int coins) throws Exception {
        synchronized (acc) {
            acc.put("ptb", acc.optInt("ptb") + coins);
        }
    }
}
