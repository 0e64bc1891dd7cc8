// Stand-in for the platform server's user info, play-time checks, notices, offline, crash and upload reports (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Session {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Play a minor may have per day, in seconds; an account is a minor when its "underage" is true. */
    public int allowedPlaySeconds = 3600;
    /** Every anti-addiction check received, oldest first. */
    public final List<JSONObject> underageChecks = new CopyOnWriteArrayList<>();
    /** The platform's SDK notices {id, title, content}, oldest first; notice2 answers the newest. */
    public final JSONArray notices = new JSONArray();
    /** The day's news {id, title, titleurl, activity_endtime}. */
    public final JSONArray news = new JSONArray();
    /** The game's current activity {id, title, smalltext, ...} that the news reply carries; null: none. */
    public volatile JSONObject activity;
    /** The popup the platform has for players {id, title, content, url}; null: none. */
    public volatile JSONObject popup;
    /** Known games: package name -> game id. */
    public final Map<String, String> games = new ConcurrentHashMap<>();
    /** Offline, crash and behaviour reports received, oldest first. */
    public final List<JSONObject> offlineReports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> crashReports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> behaviourReports = new CopyOnWriteArrayList<>();
    /** Files uploaded {path, fields, file, size, url}, oldest first. */
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    /** Comments {id, sourceId, replyCommentId ("0": none), content, user, support}, oldest first. */
    public final List<JSONObject> comments = new CopyOnWriteArrayList<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    private final PlatformServer server;

    Session(PlatformServer server) {
        this.server = server;
        server.routes.put("sdk/checkUnderagePop.php", this::checkUnderage);
        server.routes.put("sdk/offline.php", req -> {
            if (server.accounts.bySession(req) == null) return PlatformServer.fail("请先登录");
            offlineReports.add(req);
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("sdk/error.php", req -> {
            crashReports.add(req);
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("sdk/yc.php", req -> {
            behaviourReports.add(req);
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("sdk/trackingInit", req -> PlatformServer.ok(new JSONObject()
                .put("enable", server.settings.optBoolean("access_tracking_io")).put("appId", req.optString("appId"))));
        server.routes.put("sdk/notice2.php", req -> {
            synchronized (notices) {
                return PlatformServer.ok(notices.length() == 0 ? new JSONObject() : notices.getJSONObject(notices.length() - 1));
            }
        });
        server.routes.put("api/news/noticeSdk", req -> {
            synchronized (notices) {
                return PlatformServer.ok(new JSONObject().put("list", new JSONArray(notices.toString())));
            }
        });
        server.routes.put("api/index/toutiao", req -> {
            JSONObject data = new JSONObject().put("list", news);
            return PlatformServer.ok(activity == null ? data : data.put("detail", activity));
        });
        server.routes.put("api/index/popup", req -> {
            if (server.accounts.bySession(req) == null) return PlatformServer.fail("请先登录");
            return PlatformServer.ok(popup == null ? new JSONObject() : popup);
        });
        server.routes.put("api/game/read", req -> {
            String id = req.optString("id");
            for (Map.Entry<String, String> game : games.entrySet()) {
                if (game.getValue().equals(id) || game.getKey().equals(req.optString("packageName"))) {
                    return PlatformServer.ok(new JSONObject().put("id", game.getValue()).put("packageName", game.getKey()));
                }
            }
            return id.equals(server.settings.optString("game_id")) && !id.isEmpty()
                    ? PlatformServer.ok(new JSONObject().put("id", id)) : PlatformServer.fail("游戏不存在");
        });
        server.routes.put("api/xiaohao/roleInfoReport", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (req.optString("role_id").isEmpty()) return PlatformServer.fail("角色信息不完整");
            acc.put("role", new JSONObject(req, new String[] {"xh_id", "role_id", "role_name", "role_level",
                    "role_area_id", "role_area_name"}));
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("api/xiaohao/uploadVideo", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (!uploaded(req.optString("videoUrl"))) return PlatformServer.fail("视频不存在");
            JSONObject video = new JSONObject().put("id", String.valueOf(uploads.size())).put("xh_id", req.optString("xhId"))
                    .put("video_url", req.getString("videoUrl"));
            videos(acc).put(video);
            return PlatformServer.ok(video);
        });
        server.routes.put("api/xiaohao/getXiaohaoVideo", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            JSONArray list = new JSONArray();
            for (int i = 0; i < videos(acc).length(); i++) {
                if (videos(acc).getJSONObject(i).getString("xh_id").equals(req.optString("xhId"))) list.put(videos(acc).get(i));
            }
            return PlatformServer.ok(new JSONObject().put("list", req.optInt("page", 1) > 1 ? new JSONArray() : list));
        });
        server.routes.put("api/xiaohao/delVideo", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            for (int i = 0; i < videos(acc).length(); i++) {
                if (videos(acc).getJSONObject(i).getString("id").equals(req.optString("id"))) {
                    videos(acc).remove(i);
                    return PlatformServer.ok(new JSONObject());
                }
            }
            return PlatformServer.fail("视频不存在");
        });
        // the remaining calls no screen makes: box authorisation, device ids, comments, the ad and coupon balance
        server.routes.put("float.php/api/sdk/authorizeLogin", req -> {
            String name = authCodes.remove(req.optString("authCode"));
            return name == null ? PlatformServer.fail("授权已失效") : server.accounts.loginReply(server.accounts.get(name));
        });
        server.routes.put("api/user/submitUserInfo", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            acc.put("device", new JSONObject(req, new String[] {"deviceid", "imei", "oaid", "androidid"}));
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("api/index/adAndCoupon", req -> PlatformServer.ok(new JSONObject()
                .put("detail", activity == null ? new JSONObject() : activity)
                .put("coupon", server.content.couponCounts(server.accounts.bySession(req)))));
        server.routes.put("api/comment/comments", req -> PlatformServer.ok(new JSONObject()
                .put("list", comments(req.optString("sourceId"), "0"))));
        server.routes.put("api/comment/replies", req -> PlatformServer.ok(new JSONObject()
                .put("list", comments(req.optString("sourceId"), req.optString("commentId")))));
        server.routes.put("api/comment/submit", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (req.optString("content").trim().isEmpty()) return PlatformServer.fail("请输入评论内容");
            JSONObject comment = new JSONObject().put("id", String.valueOf(comments.size() + 1))
                    .put("sourceId", req.optString("sourceId")).put("replyCommentId", req.optString("replyCommentId", "0"))
                    .put("content", req.getString("content")).put("user", acc.getString("username")).put("support", 0);
            comments.add(comment);
            return PlatformServer.ok(new JSONObject().put("id", comment.getString("id")));
        });
        server.routes.put("api/resource/support", req -> {
            if (server.accounts.bySession(req) == null) return PlatformServer.fail("请先登录");
            for (JSONObject comment : comments) {
                if (comment.getString("id").equals(req.optString("sourceId"))) {
                    comment.put("support", comment.getInt("support") + 1);
                    return PlatformServer.ok(new JSONObject().put("support", comment.getInt("support")));
                }
            }
            return PlatformServer.fail("内容不存在");
        });
        server.rawRoutes.put("upload/video", (body, type) -> upload("upload/video", body, type));
        server.rawRoutes.put("upload/log", (body, type) -> upload("upload/log", body, type));
    }

    /** The test's own call: the box app authorised this account's login; the code it hands the game. */
    public String authCodeFor(JSONObject acc) throws Exception {
        String code = Long.toHexString(RANDOM.nextLong());
        authCodes.put(code, acc.getString("username"));
        return code;
    }

    private JSONArray comments(String sourceId, String replyTo) {
        JSONArray list = new JSONArray();
        for (JSONObject comment : comments) {
            if (comment.optString("sourceId").equals(sourceId) && comment.optString("replyCommentId", "0").equals(replyTo)) {
                list.put(comment);
            }
        }
        return list;
    }

    /** The anti-addiction check: a minor's play time adds up; past the day's allowance the reply stops play. */
    private JSONObject checkUnderage(JSONObject req) throws Exception {
        JSONObject acc = server.accounts.bySession(req);
        if (acc == null) return PlatformServer.fail("请先登录");
        synchronized (acc) {
            if (req.has("yyx_once_token") && !req.getString("yyx_once_token").equals(acc.optString("once_token"))) {
                return PlatformServer.fail("参数错误");
            }
            underageChecks.add(req);
            boolean record = "1".equals(req.optString("isRecord"));
            if (record) acc.put("played", acc.optLong("played") + req.optLong("play_time"));
            acc.put("once_token", Long.toHexString(RANDOM.nextLong()));
            boolean minor = acc.optBoolean("underage");
            JSONObject data = new JSONObject().put("is_underage", minor ? 1 : 0).put("auth_status", acc.optInt("auth_status"))
                    .put("yyx_once_token", acc.getString("once_token")).put("v", "1").put("isPop", 0);
            if (minor && acc.optLong("played") >= allowedPlaySeconds) {
                data.put("isPop", 1).put("title", "您今日的游戏时间已用完，请注意休息");
            } else if (minor && !record) {
                data.put("underage_rule", "未成年人每日游戏时间不超过" + allowedPlaySeconds / 60 + "分钟");
            }
            return PlatformServer.ok(data);
        }
    }

    private JSONArray videos(JSONObject acc) throws Exception {
        synchronized (acc) {
            if (!acc.has("videos")) acc.put("videos", new JSONArray());
            return acc.getJSONArray("videos");
        }
    }

    private boolean uploaded(String url) {
        for (JSONObject upload : uploads) {
            if (upload.optString("url").equals(url)) return true;
        }
        return false;
    }

    /** A multipart upload: its text fields and its one file are kept; the reply names where the file is. */
    private JSONObject upload(String path, byte[] body, String type) throws Exception {
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return PlatformServer.fail("参数错误");
        String boundary = "--" + type.substring(at + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JSONObject fields = new JSONObject();
        JSONObject upload = new JSONObject().put("path", path).put("fields", fields);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            String name = value(head, "name=\"");
            String file = value(head, "filename=\"");
            if (file == null) {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                upload.put("field", name).put("file", file).put("size", content.length())
                        .put("url", server.baseUrl() + "files/" + uploads.size() + "/" + file);
            }
        }
        if (!upload.has("file")) return PlatformServer.fail("没有文件");
        uploads.add(upload);
        return PlatformServer.ok(new JSONObject().put("url", upload.getString("url")));
    }

    private static String value(String head, String key) {
        int at = head.indexOf(key);
        return at < 0 ? null : head.substring(at + key.length(), head.indexOf('"', at + key.length()));
    }
}
