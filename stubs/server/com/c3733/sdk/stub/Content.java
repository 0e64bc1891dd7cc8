// Stand-in for the platform server's cards, coupons, rebates, messages, toolbox and news (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Content {

    /** rows per page when a list request names none */
    public static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** what the game offers to every account: gift cards, coupons, toolbox entries, activity news */
    private final List<JSONObject> cards = new ArrayList<>();
    private final List<JSONObject> coupons = new ArrayList<>();
    private final List<JSONObject> tools = new ArrayList<>();
    private final List<JSONObject> news = new ArrayList<>();
    private int nextId = 1;
    private final PlatformServer server;

    Content(PlatformServer server) {
        this.server = server;
        server.routes.put("api/card/index", req -> withAccount(req, acc -> {
            JSONArray rows = new JSONArray();
            for (JSONObject card : page(snapshot(cards), req)) {
                rows.put(cardRow(acc, card).put("sort_key", card.optBoolean("pinned") ? "1" : ""));
            }
            return PlatformServer.ok(new JSONObject().put("list", rows));
        }));
        server.routes.put("api/card/read", req -> withAccount(req, acc -> {
            JSONObject card = find(cards, req.optString("cardId"));
            if (card == null) return PlatformServer.fail("礼包不存在");
            return PlatformServer.ok(cardRow(acc, card).put("content", card.getString("content")));
        }));
        server.routes.put("api/card/get", req -> withAccount(req, acc -> {
            JSONObject card = find(cards, req.optString("cardId"));
            if (card == null) return PlatformServer.fail("礼包不存在");
            synchronized (this) {
                JSONObject taken = state(acc, "cards");
                if (!taken.has(card.getString("id"))) {
                    if (card.getInt("stock") <= 0) return PlatformServer.fail("礼包已领完");
                    card.put("stock", card.getInt("stock") - 1);
                    taken.put(card.getString("id"), new JSONObject().put("code", code())
                            .put("time", System.currentTimeMillis() / 1000));
                }
            }
            return new JSONObject().put("code", 1).put("msg", "领取成功").put("data", cardRow(acc, card));
        }));
        server.routes.put("api/card/mine", req -> withAccount(req, acc -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject card : snapshot(cards)) {
                if (state(acc, "cards").has(card.getString("id"))) mine.add(cardRow(acc, card));
            }
            return PlatformServer.ok(new JSONObject().put("list", new JSONArray(page(mine, req))));
        }));

        server.routes.put("api/coupon/couponSdk", req -> withAccount(req, acc -> {
            JSONArray rows = new JSONArray();
            for (JSONObject coupon : snapshot(coupons)) {
                if (coupon.getInt("vip_type") == req.optInt("type")) rows.put(couponRow(acc, coupon));
            }
            return PlatformServer.ok(new JSONObject().put("list", rows).put("is_end", true));
        }));
        server.routes.put("api/coupon/take", req -> withAccount(req, acc -> {
            JSONObject coupon = find(coupons, req.optString("couponId"));
            if (coupon == null) return PlatformServer.fail("优惠券不存在");
            if (coupon.getInt("vip_type") == 1 && !acc.optBoolean("svip")) return PlatformServer.fail("SVIP会员专享，请先开通SVIP");
            if (!take(acc, coupon)) return PlatformServer.fail("您已领取过该优惠券");
            return new JSONObject().put("code", 1).put("msg", "领取成功").put("data", couponRow(acc, coupon));
        }));
        server.routes.put("api/coupon/mine", req -> withAccount(req, acc -> {
            // state 0 usable, 1 expired, 2 used (a payment that used it sets its use_time)
            long now = System.currentTimeMillis() / 1000;
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject coupon : snapshot(coupons)) {
                JSONObject taken = state(acc, "coupons").optJSONObject(coupon.getString("id"));
                if (taken == null) continue;
                int state = taken.has("use_time") ? 2 : coupon.getLong("expire_time") < now ? 1 : 0;
                if (state == req.optInt("state")) {
                    mine.add(couponRow(acc, coupon).put("use_time", taken.optLong("use_time", coupon.getLong("expire_time"))));
                }
            }
            List<JSONObject> rows = page(mine, req);
            boolean end = (Math.max(1, req.optInt("page", 1))) * PAGE_SIZE >= mine.size();
            return PlatformServer.ok(new JSONObject().put("list", new JSONArray(rows)).put("is_end", end));
        }));

        server.routes.put("api/exit_pop/getToolBox", req -> withAccount(req, acc ->
                PlatformServer.ok(new JSONObject().put("list", new JSONArray(snapshot(tools))))));

        server.routes.put("api/news/gameNewsList", req -> {
            JSONArray rows = new JSONArray();
            for (JSONObject article : page(snapshot(news), req)) rows.put(article);
            return PlatformServer.ok(new JSONObject().put("list", rows));
        });
        server.routes.put("api/rebate/obtainAward", req -> withAccount(req, acc -> {
            JSONObject article = find(news, req.optString("activityId"));
            if (article == null || article.getJSONObject("apply_type").optInt("type") != 1) return PlatformServer.fail("该活动无需申请");
            if (apply(acc, article) == null) return PlatformServer.fail("已提交过申请，请耐心等待");
            return new JSONObject().put("code", 1).put("msg", "申请成功，请等待审核").put("data", new JSONObject());
        }));
        server.routes.put("api/rebate/getList", req -> withAccount(req, acc -> {
            List<JSONObject> mine = new ArrayList<>();
            JSONArray rebates = rebates(acc);
            for (int i = rebates.length() - 1; i >= 0; i--) {
                if (rebates.getJSONObject(i).getInt("status") == req.optInt("status")) mine.add(rebates.getJSONObject(i));
            }
            return PlatformServer.ok(new JSONArray(page(mine, req)));
        }));

        server.routes.put("api/user/inform", req -> withAccount(req, acc -> messages(req, server.users.notices(acc))));
        server.routes.put("web/feedback/inform", req -> withAccount(req, acc -> messages(req, server.users.feedbackReplies(acc))));
        server.routes.put("api/user/pushMsgRead", req -> withAccount(req, acc -> {
            JSONObject notice = find(server.users.notices(acc), req.optString("pushRecordId"));
            if (notice == null) return PlatformServer.fail("消息不存在");
            notice.put("is_read", 1);
            return PlatformServer.ok(new JSONObject());
        }));
        server.routes.put("api/comment/setCommentRead", req -> withAccount(req, acc -> {
            for (JSONArray items : new JSONArray[]{server.users.notices(acc), server.users.feedbackReplies(acc)}) {
                for (int i = 0; i < items.length(); i++) items.getJSONObject(i).put("is_read", 1);
            }
            return PlatformServer.ok(new JSONObject());
        }));
    }

    private interface AccountHandler {
        JSONObject handle(JSONObject acc) throws Exception;
    }

    private JSONObject withAccount(JSONObject req, AccountHandler handler) throws Exception {
        JSONObject acc = server.accounts.bySession(req);
        return acc == null ? PlatformServer.fail("请先登录") : handler.handle(acc);
    }

    // ---------------------------------------------------------------- what a test sets up, as the platform's staff would

    /** A gift card of the game: stock is how many may still be taken; a pinned card lists first. */
    public synchronized JSONObject addCard(String title, String subtitle, String content, int stock, boolean pinned) throws Exception {
        JSONObject card = new JSONObject().put("id", String.valueOf(nextId++)).put("title", title).put("subtitle", subtitle)
                .put("content", content).put("stock", stock).put("pinned", pinned);
        cards.add(card);
        return card;
    }

    /** A coupon on offer: vipType 1 is for SVIP members only; expires daysLeft days from now. */
    public synchronized JSONObject addCoupon(String amount, String description, String tip, int vipType, int daysLeft) throws Exception {
        JSONObject coupon = new JSONObject().put("id", nextId++).put("amount", amount).put("unit", "").put("description", description)
                .put("tip", tip).put("notice", "").put("vip_type", vipType).put("type_name", vipType == 1 ? "SVIP代金券" : "代金券")
                .put("validity_text", "领取后" + daysLeft + "天内有效")
                .put("expire_time", System.currentTimeMillis() / 1000 + daysLeft * 86400L);
        coupons.add(coupon);
        return coupon;
    }

    /** A toolbox entry: type 32 is "my gifts", any other type an action of the box app. */
    public synchronized JSONObject addTool(int type, String title, String subtitle, boolean autoOpen) throws Exception {
        JSONObject tool = new JSONObject().put("type", type).put("title", title).put("subtitle", subtitle)
                .put("auto_open", autoOpen ? 1 : 0).put("image", "");
        tools.add(tool);
        return tool;
    }

    /** An activity of the game's news: timeType 1 limited, 2 daily, 3 long-running; applyType 1 = a rebate applied for in the SDK. */
    public synchronized JSONObject addActivity(String title, int timeType, String prizes, int applyType) throws Exception {
        JSONObject article = new JSONObject().put("id", nextId++).put("title", title).put("time_type", timeType)
                .put("time_text", timeType == 1 ? "限时活动" : timeType == 2 ? "每日活动" : "长期活动").put("prizes_info", prizes)
                .put("titleurl", server.baseUrl() + "web/news/" + (nextId - 1)).put("apply_type", new JSONObject().put("type", applyType))
                .put("newstime", System.currentTimeMillis() / 1000);
        news.add(article);
        return article;
    }

    /** The platform sends the account a notice. */
    public JSONObject notify(JSONObject acc, String title, String content) throws Exception {
        JSONObject notice = message(title, content);
        server.users.notices(acc).put(notice);
        return notice;
    }

    /** The platform answers the account's feedback. */
    public JSONObject replyFeedback(JSONObject acc, String feedback, String reply) throws Exception {
        JSONObject answer = message(feedback, reply);
        server.users.feedbackReplies(acc).put(answer);
        return answer;
    }

    /** The account's rebate applications, oldest first; each {"id","activity_id","title","status" (1 pending, 2 paid, 3 rejected),"remark"}. */
    public synchronized JSONArray rebates(JSONObject acc) throws Exception {
        if (!acc.has("rebates")) acc.put("rebates", new JSONArray());
        return acc.getJSONArray("rebates");
    }

    /** The account takes the coupon (as the SDK's take does); false when it had it already. */
    public synchronized boolean take(JSONObject acc, JSONObject coupon) throws Exception {
        JSONObject taken = state(acc, "coupons");
        if (taken.has(coupon.getString("id"))) return false;
        taken.put(coupon.getString("id"), new JSONObject().put("take_time", System.currentTimeMillis() / 1000));
        return true;
    }

    /** The coupon balance: unexpired coupons the account holds unused, and those on offer that it (or no one signed in) has not taken. */
    public synchronized JSONObject couponCounts(JSONObject acc) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        int available = 0, receivable = 0;
        for (JSONObject coupon : coupons) {
            if (coupon.getLong("expire_time") < now) continue;
            JSONObject taken = acc == null ? null : state(acc, "coupons").optJSONObject(coupon.getString("id"));
            if (taken == null) receivable++;
            else if (!taken.has("use_time")) available++;
        }
        return new JSONObject().put("available_count", available).put("receivable_count", receivable);
    }

    /** The account applies for the activity's rebate (as the SDK's apply does); null while an application is open. */
    public synchronized JSONObject apply(JSONObject acc, JSONObject article) throws Exception {
        JSONArray rebates = rebates(acc);
        for (int i = 0; i < rebates.length(); i++) {
            JSONObject r = rebates.getJSONObject(i);
            if (r.getInt("activity_id") == article.getInt("id") && r.getInt("status") != 3) return null;
        }
        JSONObject rebate = new JSONObject().put("id", nextId++).put("activity_id", article.getInt("id"))
                .put("title", article.getString("title")).put("content", article.optString("prizes_info"))
                .put("apply_time", System.currentTimeMillis() / 1000).put("status", 1).put("remark", "");
        rebates.put(rebate);
        return rebate;
    }

    /** The staff pay (2) or reject (3) an application. */
    public synchronized void settleRebate(JSONObject acc, int rebateId, int status, String remark) throws Exception {
        JSONObject rebate = find(rebates(acc), String.valueOf(rebateId));
        rebate.put("status", status).put("remark", remark);
    }

    // ---------------------------------------------------------------- helpers

    private synchronized JSONObject message(String title, String content) throws Exception {
        return new JSONObject().put("id", String.valueOf(nextId++)).put("title", title).put("content", content)
                .put("is_read", 0).put("create_time", System.currentTimeMillis() / 1000);
    }

    private static JSONObject messages(JSONObject req, JSONArray items) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = items.length() - 1; i >= 0; i--) {
            rows.add(items.getJSONObject(i));
        }
        return PlatformServer.ok(new JSONArray(page(rows, req)));
    }

    /** Per-account state kept on the account: taken cards or coupons by id. */
    private synchronized JSONObject state(JSONObject acc, String key) throws Exception {
        if (!acc.has(key)) acc.put(key, new JSONObject());
        return acc.getJSONObject(key);
    }

    private JSONObject cardRow(JSONObject acc, JSONObject card) throws Exception {
        JSONObject taken = state(acc, "cards").optJSONObject(card.getString("id"));
        return new JSONObject().put("id", card.getString("id")).put("title", card.getString("title"))
                .put("subtitle", card.getString("subtitle")).put("code", taken == null ? "" : taken.getString("code"));
    }

    private JSONObject couponRow(JSONObject acc, JSONObject coupon) throws Exception {
        return new JSONObject(coupon.toString()).put("used", state(acc, "coupons").has(coupon.getString("id")))
                .put("code", "C" + coupon.getInt("id"));
    }

    private synchronized List<JSONObject> snapshot(List<JSONObject> items) {
        return new ArrayList<>(items);
    }

    private static JSONObject find(List<JSONObject> items, String id) {
        for (JSONObject item : items) {
            if (item.optString("id").equals(id)) return item;
        }
        return null;
    }

    private static JSONObject find(JSONArray items, String id) {
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optString("id").equals(id)) return items.optJSONObject(i);
        }
        return null;
    }

    /** The rows of the page the request asks for (page from 1, listRows or PAGE_SIZE a page). */
    private static List<JSONObject> page(List<JSONObject> rows, JSONObject req) {
        int size = req.optInt("listRows", PAGE_SIZE);
        int from = (Math.max(1, req.optInt("page", 1)) - 1) * size;
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static String code() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RANDOM.nextInt(32)));
        return sb.toString();
    }
}
