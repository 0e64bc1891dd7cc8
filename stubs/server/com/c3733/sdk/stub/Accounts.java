// Stand-in for the platform server's accounts and sign-in (the real server cannot be had): accounts, sessions
// and auto-login credentials kept in memory, answering the SDK's login and register requests from what they send.
package com.c3733.sdk.stub;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, JSONObject> byName = new ConcurrentHashMap<>();
    /** session token -> username */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** auto-login credential -> username */
    private final Map<String, String> credentials = new ConcurrentHashMap<>();
    /** phone or email -> the last code "sent" there */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private int nextId = 100001;
    private int nextSubId = 5001;
    private final PlatformServer server;

    Accounts(PlatformServer server) {
        this.server = server;
        server.routes.put("sdk/login.php", this::login);
        server.routes.put("sdk/registerNew.php", req -> {
            String name = req.optString("username");
            if (name.isEmpty() || req.optString("password").isEmpty()) return PlatformServer.fail("参数错误");
            if (byName.containsKey(name)) return PlatformServer.fail("用户名已存在");
            return loginReply(add(name, req.getString("password")));
        });
        server.routes.put("sdk/registerOne.php", req -> {
            String password = hex().substring(0, 8);
            JSONObject acc = add("sy" + (100000 + RANDOM.nextInt(900000)), password);
            JSONObject reply = loginReply(acc);
            reply.getJSONObject("data").put("password", password);
            return reply;
        });
        server.routes.put("sdk/registerEmail.php", req -> {
            String email = req.optString("email");
            if (server.settings.optInt("use_email_code") == 1 && !req.optString("code").equals(codes.get(email))) {
                return PlatformServer.fail("验证码错误");
            }
            if (byName.containsKey(email)) return PlatformServer.fail("该邮箱已注册");
            return loginReply(add(email, req.optString("password")).put("email", email));
        });
        server.routes.put("api/user/regByEmailInfo", req -> PlatformServer.ok(new JSONObject()
                .put("use_email_code", server.settings.optInt("use_email_code"))
                .put("email_suffix", server.settings.optJSONArray("email_suffix"))));
        server.routes.put("api/user/hasMobile", req -> PlatformServer.ok(
                !req.optString("keyword").isEmpty() && find(new JSONObject().put("phone", req.getString("keyword"))) != null));
        server.routes.put("api/xiaohao/myList", req -> {
            JSONObject acc = bySession(req);
            return acc == null ? loginFirst() : PlatformServer.ok(new JSONObject().put("list", subAccounts(acc)));
        });
        server.routes.put("api/xiaohao/create", req -> {
            JSONObject acc = bySession(req);
            if (acc == null) return loginFirst();
            if (req.optString("nickname").isEmpty()) return PlatformServer.fail("请输入小号名称");
            subAccounts(acc).put(newSub(req.getString("nickname")));
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("api/xiaohao/changeNickname", req -> {
            JSONObject acc = bySession(req);
            if (acc == null) return loginFirst();
            JSONObject sub = sub(acc, req.optString("xhId"));
            if (sub == null) return PlatformServer.fail("小号不存在");
            sub.put("nickname", req.optString("nickname"));
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("api/xiaohao/checkStatus", req -> {
            JSONObject acc = bySession(req);
            if (acc == null) return loginFirst();
            JSONObject sub = sub(acc, req.optString("xhId"));
            if (sub == null || sub.getInt("status") != 1) return PlatformServer.fail("该小号暂不可用");
            sub.put("login_time", System.currentTimeMillis() / 1000);
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("api/sms/send", req -> send(req.optString("phone")));
        server.routes.put("api/mail/send", req -> send(req.optString("email")));
        server.routes.put("api/user/checkAccount", req -> {
            JSONObject acc = byName.get(req.optString("account"));
            if (acc == null) return PlatformServer.fail("账号不存在");
            return PlatformServer.ok(new JSONObject().put("username", acc.getString("username"))
                    .put("resetPwd", !acc.optString("email").isEmpty() ? 1 : acc.has("answer") ? 2 : 0).put("email", acc.optString("email"))
                    .put("is_security", acc.has("answer") ? 1 : 0).put("question_1", acc.optString("question"))
                    .put("title", acc.optString("questionTitle")));
        });
        server.routes.put("api/user/resetPassword", req -> {
            JSONObject acc = find(req);
            if (acc == null) return PlatformServer.fail("账号不存在");
            if (!req.optString("code").isEmpty() || !req.has("answer_1")) {
                String target = req.has("email") ? req.getString("email") : req.optString("phone");
                if (!req.optString("code").equals(codes.get(target))) return PlatformServer.fail("验证码错误");
            }
            if (req.has("answer_1") && (!req.getString("answer_1").equals(acc.optString("answer"))
                    || !req.optString("question_1").equals(acc.optString("question")))) {
                return PlatformServer.fail("答案错误");
            }
            acc.put("password", req.optString("password"));
            return PlatformServer.ok(new JSONObject());
        });
        server.routes.put("api/user/restPasswordBySecurity", req -> {
            JSONObject acc = byName.get(req.optString("username"));
            if (acc == null) return PlatformServer.fail("账号不存在");
            if (!req.optString("question_1").equals(acc.optString("question"))
                    || !req.optString("answer_1").equals(acc.optString("answer"))) {
                return PlatformServer.fail("密保问题或答案错误");
            }
            acc.put("password", req.optString("password"));
            return PlatformServer.ok(new JSONObject());
        });
    }

    /** The account's sub-accounts; a new account gets its first one when it is first listed. */
    public synchronized JSONArray subAccounts(JSONObject acc) throws Exception {
        if (!acc.has("subs")) {
            acc.put("subs", new JSONArray().put(newSub("小号1")));
        }
        return acc.getJSONArray("subs");
    }

    private JSONObject newSub(String nickname) throws Exception {
        int id = nextSubId++;
        return new JSONObject().put("id", id).put("xh_id", String.valueOf(id)).put("nickname", nickname)
                .put("status", 1).put("login_time", System.currentTimeMillis() / 1000);
    }

    private JSONObject sub(JSONObject acc, String xhId) throws Exception {
        JSONArray subs = subAccounts(acc);
        for (int i = 0; i < subs.length(); i++) {
            if (subs.getJSONObject(i).getString("xh_id").equals(xhId)) return subs.getJSONObject(i);
        }
        return null;
    }

    private static JSONObject loginFirst() throws Exception {
        return PlatformServer.fail("请先登录");
    }

    /** The code last "sent" by SMS or mail to a phone number or address, as its owner would read it. */
    public String codeSentTo(String target) {
        return codes.get(target);
    }

    private JSONObject send(String target) throws Exception {
        if (target.isEmpty()) return PlatformServer.fail("参数错误");
        codes.put(target, String.valueOf(100000 + RANDOM.nextInt(900000)));
        return PlatformServer.ok(new JSONObject());
    }

    /** The account a reset names by username, email or phone. */
    private JSONObject find(JSONObject req) {
        for (JSONObject acc : byName.values()) {
            if (acc.optString("username").equals(req.optString("username"))
                    || !req.optString("email").isEmpty() && acc.optString("email").equals(req.optString("email"))
                    || !req.optString("phone").isEmpty() && acc.optString("mobile").equals(req.optString("phone"))) {
                return acc;
            }
        }
        return null;
    }

    /** Makes an account, as the platform's own sign-up would; returns it. */
    public synchronized JSONObject add(String username, String password) throws Exception {
        JSONObject acc = new JSONObject().put("userId", String.valueOf(nextId++)).put("username", username)
                .put("password", password).put("nickname", username).put("mobile", "").put("email", "");
        byName.put(username, acc);
        return acc;
    }

    public JSONObject get(String username) {
        return byName.get(username);
    }

    /** The account a request's session token belongs to, or null. */
    public JSONObject bySession(JSONObject req) {
        String name = sessions.get(req.optString("token"));
        return name == null ? null : byName.get(name);
    }

    private JSONObject login(JSONObject req) throws Exception {
        JSONObject acc;
        if ("1".equals(req.optString("loginType"))) {
            String phone = req.optString("phone");
            if (phone.isEmpty() || !req.optString("code").equals(codes.get(phone))) {
                return PlatformServer.fail("验证码错误");
            }
            acc = find(new JSONObject().put("phone", phone));
            if (acc == null) acc = add(phone, hex().substring(0, 8)).put("mobile", phone);
        } else if ("2".equals(req.optString("loginType"))) {
            String name = credentials.get(req.optString("credential"));
            acc = name == null ? null : byName.get(name);
            if (acc == null || !acc.getString("userId").equals(req.optString("userId"))
                    && !acc.getString("username").equals(req.optString("userId"))) {
                return PlatformServer.fail("登录已失效，请重新登录");
            }
        } else {
            acc = byName.get(req.optString("username"));
            if (acc == null || !acc.getString("password").equals(req.optString("password"))) {
                return PlatformServer.fail("账号或密码错误");
            }
        }
        if (acc.optBoolean("blocked")) {
            return new JSONObject().put("code", -11).put("msg", "账号存在风险，请稍后重试");
        }
        return loginReply(acc);
    }

    /** The login reply: the account's short keys, a new session token and a new auto-login credential. */
    JSONObject loginReply(JSONObject acc) throws Exception {
        String name = acc.getString("username");
        String token = hex(), credential = hex();
        sessions.put(token, name);
        credentials.put(credential, name);
        return PlatformServer.ok(new JSONObject().put("a", acc.getString("userId")).put("b", acc.optString("mobile"))
                .put("c", 0).put("d", acc.optString("nickname")).put("h", "").put("birthday", "")
                .put("is_security", acc.has("answer") ? 1 : 0).put("is_pwd", 1).put("email", acc.optString("email"))
                .put("question_1", acc.optString("question")).put("title", acc.optString("questionTitle"))
                .put("username", name).put("token", token).put("credential", credential)
                .put("is_hw", server.settings.optBoolean("is_hw")).put("sms_login", server.settings.optInt("sms_login"))
                .put("email_login", server.settings.optInt("email_login"))
                .put("bang_email", server.settings.optBoolean("bang_email")));
    }

    private static String hex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
