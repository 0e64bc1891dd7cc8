// Stand-in for the platform server's account security (bind phone and email, change password, security question, real name) (the real server cannot be had): kept in memory per
// account, answering the SDK's requests from what they send.
package com.c3733.sdk.stub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Security {

    private final PlatformServer server;
    /** username -> the bound email whose code was checked, the first step of changing it */
    private final Map<String, String> emailChecked = new ConcurrentHashMap<>();

    Security(PlatformServer server) {
        this.server = server;
        server.routes.put("api/user/bindPhone", req -> {
            JSONObject acc = server.accounts.bySession(req);
            String phone = req.optString("phone");
            JSONObject refused = check(acc, phone, req);
            if (refused != null) return refused;
            if (!acc.optString("mobile").isEmpty()) return PlatformServer.fail("该账号已绑定手机");
            acc.put("mobile", phone);
            return PlatformServer.ok(new JSONObject()).put("msg", "绑定成功");
        });
        server.routes.put("api/user/unbindPhone", req -> {
            JSONObject acc = server.accounts.bySession(req);
            String phone = req.optString("phone");
            JSONObject refused = check(acc, phone, req);
            if (refused != null) return refused;
            if (!phone.equals(acc.optString("mobile"))) return PlatformServer.fail("手机号与绑定的不一致");
            acc.put("mobile", "");
            return PlatformServer.ok(new JSONObject()).put("msg", "解绑成功");
        });
        server.routes.put("api/user/bindEmail", req -> {
            JSONObject acc = server.accounts.bySession(req);
            String email = req.optString("email");
            JSONObject refused = check(acc, email, req);
            if (refused != null) return refused;
            if (!acc.optString("email").isEmpty()) return PlatformServer.fail("该账号已绑定邮箱");
            acc.put("email", email);
            // an account without a password of its own sets one with the email
            if (!req.optString("password").isEmpty()) acc.put("password", req.getString("password"));
            return PlatformServer.ok(new JSONObject()).put("msg", "绑定成功");
        });
        server.routes.put("api/user/replaceEmail", req -> {
            JSONObject acc = server.accounts.bySession(req);
            String email = req.optString("email");
            JSONObject refused = check(acc, email, req);
            if (refused != null) return refused;
            String name = acc.getString("username");
            if ("1".equals(req.optString("step"))) {
                if (!email.equals(acc.optString("email"))) return PlatformServer.fail("邮箱与绑定的不一致");
                emailChecked.put(name, email);
                return PlatformServer.ok(new JSONObject()).put("msg", "验证成功");
            }
            String old = req.optString("oldEmail");
            if (!old.equals(acc.optString("email")) || !old.equals(emailChecked.get(name))) {
                return PlatformServer.fail("请先验证原邮箱");
            }
            emailChecked.remove(name);
            acc.put("email", email);
            return PlatformServer.ok(new JSONObject()).put("msg", "更换成功");
        });
        server.routes.put("api/user/setSecurity", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (acc.has("answer")) return PlatformServer.fail("密保问题已设置");
            String title = questionTitle(req.optString("question_1"));
            if (title == null) return PlatformServer.fail("请选择密保问题");
            if (req.optString("answer_1").trim().isEmpty()) return PlatformServer.fail("请输入密保答案");
            acc.put("question", req.getString("question_1")).put("questionTitle", title).put("answer", req.getString("answer_1"));
            return PlatformServer.ok(new JSONObject()).put("msg", "设置成功");
        });
        server.routes.put("api/user/certification", req -> {
            JSONObject acc = server.accounts.bySession(req);
            if (acc == null) return PlatformServer.fail("请先登录");
            if (acc.optInt("auth_status") != 0) return PlatformServer.fail("已提交实名认证");
            if (req.optString("realName").trim().isEmpty()) return PlatformServer.fail("请输入真实姓名");
            if (!isIdNumber(req.optString("idCard"))) return PlatformServer.fail("身份证号码有误");
            // 2 = under review; the platform's review (a test's own call) makes it 1
            acc.put("auth_status", 2).put("realName", req.getString("realName")).put("idCard", req.getString("idCard"));
            return PlatformServer.ok(new JSONObject()).put("msg", "已提交，等待审核");
        });
    }

    /** The refusal of a request that must come from a session and carry the code sent to target, or null. */
    private JSONObject check(JSONObject acc, String target, JSONObject req) throws Exception {
        if (acc == null) return PlatformServer.fail("请先登录");
        if (target.isEmpty()) return PlatformServer.fail("参数错误");
        String code = server.accounts.codeSentTo(target);
        if (code == null || !code.equals(req.optString("code"))) return PlatformServer.fail("验证码错误");
        return null;
    }

    private String questionTitle(String id) {
        JSONArray list = server.settings.optJSONArray("question_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optString("id").equals(id)) return list.optJSONObject(i).optString("title");
        }
        return null;
    }

    /** A mainland resident ID number: 17 digits and the check character of ISO 7064 MOD 11-2. */
    static boolean isIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
