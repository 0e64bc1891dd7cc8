// Stand-in for the platform server's user profile, nickname and unread counts (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Users {

    private final PlatformServer server;

    Users(PlatformServer server) {
        this.server = server;
        server.routes.put("api/user/info", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (acc.optBoolean("blocked")) return new JSONObject().put("code", -11).put("msg", "账号存在风险，请稍后重试");
            return PlatformServer.ok(new JSONObject().put("user_id", acc.getString("userId"))
                    .put("username", acc.getString("username")).put("nickname", acc.optString("nickname"))
                    .put("avatar", acc.optString("avatar")).put("mobile", acc.optString("mobile"))
                    .put("ptb", acc.optString("ptb", "0")).put("is_official", 0)
                    .put("auth_status", acc.optInt("auth_status")).put("is_svip", false)
                    .put("security_pwd_msg", ""));
        });
        server.routes.put("api/user/changeInfo", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            String nickname = req.optString("nickname").trim();
            if (nickname.isEmpty()) return PlatformServer.fail("请输入昵称");
            if (nickname.length() > 16) return PlatformServer.fail("昵称不能超过16个字");
            acc.put("nickname", nickname);
            return PlatformServer.ok(new JSONObject().put("nickname", nickname));
        });
        server.routes.put("api/comment/getUnreadCount", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            return PlatformServer.ok(new JSONObject().put("tz", unread(notices(acc))).put("fk", unread(feedbackReplies(acc))));
        });
    }

    /** The notices sent to the account; each {"id","title","content","create_time","is_read"}. */
    public synchronized JSONArray notices(JSONObject acc) throws Exception {
        if (!acc.has("notices")) acc.put("notices", new JSONArray());
        return acc.getJSONArray("notices");
    }

    /** The platform's replies to the account's feedback; each {"id","title","content","create_time","is_read"}. */
    public synchronized JSONArray feedbackReplies(JSONObject acc) throws Exception {
        if (!acc.has("feedbackReplies")) acc.put("feedbackReplies", new JSONArray());
        return acc.getJSONArray("feedbackReplies");
    }

    private static int unread(JSONArray items) {
        int n = 0;
        for (int i = 0; i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("is_read") != 1) n++;
        }
        return n;
    }
}
