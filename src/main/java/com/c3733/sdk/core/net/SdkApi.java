/*
 * Builds and sends the SDK's server requests, one static method per endpoint, over two transports.
 * Map-based calls start from buildCommonParams and go through sendApiRequest, which enforces login
 * where asked, adds the token, and (while encryptionEnabled is true) replaces the fields with an
 * AES-encrypted envelope whose random key and IV are RSA-wrapped. JSON-based calls are assembled
 * with RequestFactory and RequestBuilder, then go through postRequest or startRequest into an
 * HttpTask. handleInitResponse stores the RSA key from the init reply through
 * SdkConfig.savePublishKey, and sendApiRequest, resetPassword and decryptResponse read it back
 * through SdkConfig.getPublishKey. The offlineReported flag is shared between reportOffline and
 * resetOfflineReported.
 */
package com.c3733.sdk.core.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.c3733.sdk.GameSDK;
import com.game.sdk.core.AppVersion;
import com.game.sdk.core.CoreApi;
import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.state.AppState;
import com.c3733.sdk.core.app.crash.CrashInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.UserSession;
import com.c3733.sdk.core.session.token.UnderageToken;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.InputUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.NoticeInfo;
import com.c3733.sdk.core.util.SdkLauncher;
import com.c3733.sdk.core.util.SdkParam;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.crypto.RandomUtil;
import com.c3733.sdk.core.widget.dialog.CloseNoticeDialog;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.SDKUtil;
import com.github.gzuliyujiang.oaid3733.DeviceIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and none of them reads instance state, so callers use the methods
 * directly as SdkApi.method.
 */
public final class SdkApi {

    /**
     * reportOffline sets this before it sends and resetOfflineReported clears it. While it is
     * true, further reportOffline calls return without sending anything and without calling their
     * callback.
     */
    private static boolean offlineReported;

    public static int retryCount = 0;
    public static int maxRetries = 0;
    public static int requestCount = 0;
    public static boolean sessionExpired = false;
    public static long lastSyncTime = 0;
    /**
     * Starts true and is not reassigned in this class. When true, sendApiRequest sends only the
     * encrypted envelope, so the password-reset methods leave the password plain inside it rather
     * than RSA-encrypting it alone.
     */
    private static boolean encryptionEnabled = true;
    public static boolean debugMode = false;
    
    /**
     * Sends the configured gameId as "id" when ToastUtil.isEmpty reports it set, and the package
     * name otherwise. The gameId key from buildCommonParams stays in the map either way. No login
     * is needed, and the reply goes to GameInfoCallback rather than to a caller.
     */
    public static void fetchGameInfo() {
        Map<String, String> params = buildCommonParams();
        SdkParam param = CoreApi.getSdkParam();
        if (ToastUtil.isEmpty(SdkConfig.getInstance().gameId)) {
            params.put("packageName", param.packageName);
        } else {
            params.put("id", SdkConfig.getInstance().gameId);
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/game/read", params, false, new GameInfoCallback());
    }
    
    /**
     * Needs login: with no user, the callback gets onFailure(-1, loginRequired) and nothing is
     * sent. The gameId put here writes the same value buildCommonParams already stored under that
     * key.
     */
    public static void loadGameNews(int page, int listRows, int newsType, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("gameId", SdkConfig.getInstance().gameId);
        params.put("type", String.valueOf(newsType));
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(listRows));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/news/gameNewsList", params, true, callback);
    }

    /**
     * Takes appId from SdkParam.appId, not from appInfo.appId as the JSON requests do. state and
     * page travel as decimal strings.
     */
    public static void loadCoupons(int state, int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("appId", CoreApi.getSdkParam().appId);
        params.put("state", String.valueOf(state));
        params.put("page", String.valueOf(page));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/coupon/mine", params, true, callback);
    }

    /**
     * classId is fixed at "0". The xhId lines repeat the rule from buildCommonParams: a nonzero
     * xiaohaoId wins, otherwise xiaohao.id is used if the xiaohao object exists, otherwise no key
     * is set. For example, xiaohaoId 0 with xiaohao.id 57 gives "57".
     */
    public static void loadCards(int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("page", String.valueOf(page));
        params.put("classId", "0");
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/card/index", params, true, callback);
    }

    /**
     * Calls startRequest directly so that outerCallback is false, which postRequest cannot do.
     * NoticeCallback keeps the context for use when the reply arrives.
     */
    public static void loadNotice(Context context) {
        String requestBody = RequestFactory.newRequest("notice").build().toString();
        startRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/notice2.php", requestBody, true, true, false, new NoticeCallback(context));
    }

    /**
     * returnErr "1" is added to the common fields. The caller's callback is wrapped in
     * UserInfoCallback together with the context, and the call needs login.
     */
    public static void fetchUserInfo(Context context, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("returnErr", "1");
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/info", params, true, new UserInfoCallback(context, callback));
    }

    /**
     * A null crashInfo sends nothing. If building the JSON throws, requestData stays "" and that
     * empty body is still posted, because the post sits outside the try.
     */
    public static void reportCrash(CrashInfo crashInfo) {
        if (crashInfo != null) {
            String requestData = "";
            try {
                JSONObject json = RequestFactory.newRequest("sdkError").build();
                json.put("channel", SdkLauncher.getChannelName());
                json.put("crash_version_code", crashInfo.getVersionCode());
                json.put("crash_info", crashInfo.getInfo());
                // Converts milliseconds to seconds by integer division, which truncates: 12345
                // becomes 12.
                json.put("crash_time", crashInfo.getTime() / 1000);
                json.put("manufacturer", Build.MANUFACTURER);
                json.put("model", Build.MODEL);
                json.put("os_version", Build.VERSION.SDK_INT);
                json.put("rooted", crashInfo.isRooted() ? 1 : 0);

                String[] abis;
                // Build.SUPPORTED_ABIS exists only from API 21, so older devices report the two
                // legacy single ABI fields instead.
                if (Build.VERSION.SDK_INT >= 21) {
                    abis = Build.SUPPORTED_ABIS;
                } else {
                    abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
                // Joins the ABIs with commas and no trailing comma, so {"arm64-v8a","armeabi-v7a"}
                // becomes "arm64-v8a,armeabi-v7a".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < abis.length; i++) {
                    sb.append(abis[i]);
                    if (i != abis.length - 1) {
                        sb.append(',');
                    }
                }
                json.put("cpu_info", sb.toString());
                json.put("battery_temp", crashInfo.getBatteryTemp());
                json.put("battery_avail_rate", crashInfo.getBatteryAvailRate());
                json.put("disk_avail_bytes", crashInfo.getDiskAvailBytes());
                json.put("ram_avail_bytes", crashInfo.getRamAvailBytes());

                requestData = json.toString();
            } catch (JSONException e) {
                Logger.logException(e);
            }
            postRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/error.php", requestData, true, true, new ErrorReportCallback(crashInfo));
        }
    }

    /**
     * Sends the host app's targetSdkVersion as a string, along with appId and appKey from appInfo
     * and the channel code. The caller's callback is wrapped in InitCallback.
     */
    public static void initSdk(ApiCallback callback) {
        SdkParam sdkParam = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("init");
        builder.setTargetSdk("" + GameSDK.defaultSDK().getContext().getApplicationInfo().targetSdkVersion);
        builder.setAppId(sdkParam.appInfo.appId);
        builder.setAppKey(sdkParam.appInfo.appKey);
        builder.setChannelCode(sdkParam.channelCode);
        String requestBody = builder.build().toString();
        postRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/init.php", requestBody, true, true, new InitCallback(callback));
    }

    /**
     * Applies an init reply in a fixed order. The RSA key is saved first, so any request started
     * by the later steps, the callback or the posted task already encrypts with it.
     * showCloseNotice and postInitTask are read only after updateConfig, setHeartbeat and
     * setCloseNotice have applied this reply.
     */
    static void handleInitResponse(ApiResult result, ApiCallback callback) {
        SdkParam param = CoreApi.getSdkParam();
        String rsaKey = result.getString("rsa");
        if (!ToastUtil.isEmpty(rsaKey)) {
            SdkConfig.savePublishKey(rsaKey);
        }
        String cookie = result.getString("f");
        if (!ToastUtil.isEmpty(cookie)) {
            param.cookie = cookie;
            // Logs a mask instead of the cookie value, so the value itself never reaches the log.
            Logger.info("get cookie", "***");
        }
        SdkConfig.updateConfig(result);
        SdkConfig.setHeartbeat(result.getInt("heartbeat"));
        SdkConfig.setCloseNotice(result.getJsonObject("sdk_close_notice"));
        if (SdkConfig.getInstance().showCloseNotice) {
            NoticeInfo notice = new NoticeInfo();
            // The dialog's notice id is one above the last stored id; for example, 4 gives 5.
            notice.id = SdkConfig.getLastNoticeId() + 1;
            notice.title = Strings.closeNoticeTitle;
            notice.message = Strings.closeNoticeMessage;
            new CloseNoticeDialog(GameSDK.defaultSDK().getActivityContext()).setNotice(notice).show();
        }
        if (SdkConfig.getInstance().postInitTask && SdkConfig.shouldPostInitTask()) {
            // InitUiTask is queued on the main looper and runs after the current main-thread work,
            // while the close-notice dialog above is shown at once on the calling thread.
            new Handler(Looper.getMainLooper()).post(new InitUiTask());
        }
        // Exactly one of these runs: the caller's onSuccess, or SDKUtil.initSuccess when no
        // callback was given.
        if (callback != null) {
            callback.onSuccess(result);
        } else {
            SDKUtil.initSuccess();
        }
    }
    
    /**
     * The whole payload comes from RequestFactory.encryptPayParams; this method only adds the
     * endpoint and its isNew=1 query.
     */
    public static void submitPay(PayParams payParams, ApiCallback callback) {
        JSONObject params = RequestFactory.encryptPayParams(payParams);
        postRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/pay.php?isNew=1", params.toString(), true, true, callback);
    }
    
    /**
     * Puts the xiaohao id under "xh_id" with the same priority rule, so the request can also carry
     * "xhId" from buildCommonParams. role_level is turned into a string by concatenation. The call
     * needs login.
     */
    public static void reportRoleInfo(RoleInfo roleInfo, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xh_id", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xh_id", String.valueOf(userInfo.xiaohaoId));
            }
        }
        params.put("role_id", roleInfo.roleId);
        params.put("role_name", roleInfo.roleName);
        params.put("role_level", roleInfo.roleLevel + "");
        params.put("role_area_id", roleInfo.serverId);
        params.put("role_area_name", roleInfo.serverName);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/roleInfoReport", params, true, callback);
    }
    
    /**
     * time is the Unix time in whole seconds as a string. auth_key is ToastUtil.md5 of the fixed
     * key text followed by that time, and the time is sent in plain alongside it.
     */
    public static void uploadVideo(File video, UploadCallback callback) {
        Map<String, String> params = buildCommonParams();
        String time = (System.currentTimeMillis() / 1000) + "";
        String key = "YOUR_VIDEO_AUTH_KEY";
        String authKey = ToastUtil.md5(key + time);
        params.put("auth_key", authKey);
        params.put("time", time);
        // The environment name is compared ignoring case, so "test" or "TEST" both add type=test.
        if (Environment.TEST.name().equalsIgnoreCase(AppState.getInstance().getEnvironment())) {
            params.put("type", "test");
        }

        List<File> files = new ArrayList<>();
        files.add(video);

        // Uploads the single file under the form field "video" to the upload host's "video" path.
        // The caller's UploadCallback is handed to the task.
        VideoUploadTask task = new VideoUploadTask(ServerUrls.getInstance().getUploadUrl() + "video", params, "video", files, false, callback);
        task.start();
    }
    
    /**
     * Does nothing when the path is empty or the file does not exist. It removes the "from" field
     * that buildCommonParams added, and has no callback.
     */
    public static void uploadLogFile(String logFile) {
        if (!ToastUtil.isEmpty(logFile)) {
            File file = new File(logFile);
            if (file.exists()) {
                Map<String, String> params = buildCommonParams();
                params.put("auth_key", "test");
                params.remove("from");
                UserInfo userInfo = CoreApi.getUserInfo();
                // token and userId are added only for a logged-in user; otherwise the upload goes
                // out without them.
                if (userInfo != null) {
                    params.put("token", userInfo.token);
                    params.put("userId", userInfo.userId);
                }
                params.put("type", "sdka");
                params.put("time", String.valueOf(System.currentTimeMillis() / 1000));

                List<File> files = new ArrayList<>();
                files.add(file);
                FileUploadTask task = new FileUploadTask(params, files, true);
                task.start();
            }
        }
    }

    /**
     * page is sent as a string. userId and token are added only when a user is logged in;
     * otherwise the request goes out without them rather than failing locally.
     */
    public static void fetchPayRecord(String type, int page, ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/payRecord.php";
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("payRecord");
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setPage("" + page);
        builder.setType(type);
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            builder.setUserId(userInfo.userId);
            builder.setToken(userInfo.token);
        }
        postRequest(url, builder.build().toString(), true, true, callback);
    }

    /**
     * The built request is passed through RequestFactory.encrypt before posting, as are the
     * password-bearing login and register requests.
     */
    public static void authorizeLogin(String authCode, ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "float.php/api/sdk/authorizeLogin";
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("authorizeLogin");
        builder.setAuthCode(authCode);
        builder.setClientId(param.clientId);
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        JSONObject request = RequestFactory.encrypt(builder.build());
        postRequest(url, request.toString(), true, true, callback);
    }
    
    /**
     * Tolerates missing state: a null SdkParam, appInfo or user gives "" for the matching field.
     * xh_id is a JSON number when logged in and "" otherwise. Any exception leaves the body "",
     * which is still posted with no callback.
     */
    public static void reportActivity(String activity, String extra) {
        String body = "";
        try {
            SdkParam param = CoreApi.getSdkParam();
            UserInfo userInfo = CoreApi.getUserInfo();
            RequestBuilder builder = RequestFactory.newRequest("yc");
            builder.setImei(param == null ? "" : (param.appInfo == null ? "" : param.appInfo.imei));
            builder.setUserId(userInfo == null ? "" : userInfo.userId);
            JSONObject request = builder.build();
            request.put("mem_id", userInfo == null ? "" : userInfo.userId);
            request.put("xh_id", userInfo == null ? "" : userInfo.xiaohaoId);
            request.put("activity", activity);
            request.put("extra", extra);
            body = request.toString();
        } catch (Exception e) {
            Logger.logException(e);
        }
        postRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/yc.php", body, true, true, null);
    }
    
    /**
     * loginType "0" marks the username-and-password form. loginWithCredential sends "2" to the
     * same LoginUrl address.
     */
    public static void login(String username, String password, ApiCallback callback) {
        String url = LoginUrl.getUrl();
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("login");
        builder.setUsername(username);
        builder.setClientId(param.clientId);
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setPassword(password);
        builder.setLoginType("0");
        JSONObject request = RequestFactory.encrypt(builder.build());
        postRequest(url, request.toString(), true, true, callback);
    }
    
    /**
     * order, classId and sourceId are passed through unchecked. A null among them is dropped from
     * the encrypted JSON, because JSONObject.put removes a key given a null value.
     */
    public static void fetchComments(String sourceId, String classId, String order, int page, int listRows, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(listRows));
        params.put("order", order);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/comment/comments", params, true, callback);
    }
    
    /**
     * Email, password and code go through RequestFactory.encrypt before posting.
     */
    public static void registerEmail(String code, String password, String email, ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/registerEmail.php";
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("registerEmail");
        builder.setClientId(param.clientId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setAppId(param.appInfo.appId);
        builder.setPassword(password);
        builder.setEmail(email);
        builder.setCode(code);
        JSONObject request = RequestFactory.encrypt(builder.build());
        postRequest(url, request.toString(), true, true, callback);
    }
    
    /**
     * Same fields as fetchComments plus commentId; it needs login.
     */
    public static void fetchReplies(String commentId, String sourceId, String classId, String order, int page, int listRows, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("commentId", commentId);
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        params.put("page", String.valueOf(page));
        params.put("listRows", String.valueOf(listRows));
        params.put("order", order);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/comment/replies", params, true, callback);
    }
    
    /**
     * Needs no login. While encryptionEnabled is true the password stays plain because
     * sendApiRequest encrypts the whole map; otherwise the password alone is RSA-encrypted with
     * the stored publish key.
     */
    public static void resetPasswordBySecurity(String username, String question, String answer, String password, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("username", username);
        params.put("question_1", question);
        params.put("answer_1", answer);
        if (encryptionEnabled) {
            params.put("password", password);
        } else {
            params.put("password", ToastUtil.rsaEncrypt(password, SdkConfig.getPublishKey()));
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/restPasswordBySecurity", params, false, callback);
    }
    
    /**
     * Posts to the login address with a body built by RequestFactory.fromUserFields from the five
     * user fields.
     */
    public static void registerUser(String phone, String password, String invite, String countryCode, String code, ApiCallback callback) {
        String url = LoginUrl.getUrl();
        JSONObject params = RequestFactory.fromUserFields(phone, password, invite, countryCode, code);
        postRequest(url, params.toString(), true, true, callback);
    }

    /**
     * Each optional field is added only when non-empty, but code is always put, even when null.
     */
    public static void resetPassword(String phone, String email, String username, String code,
            String countryCode, String password, String question, String answer, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
        params.put("code", code);
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("countryCode", countryCode);
        }
        if (!TextUtils.isEmpty(question)) {
            params.put("question_1", question);
        }
        if (!TextUtils.isEmpty(answer)) {
            params.put("answer_1", answer);
        }
        // With an email or username, the password goes plain into the map. The phone-only case
        // follows the encryptionEnabled rule: for example, only a phone and encryptionEnabled
        // false gives an RSA-encrypted password.
        if (!TextUtils.isEmpty(email) || !TextUtils.isEmpty(username)) {
            params.put("password", password);
        } else {
            if (encryptionEnabled) {
                params.put("password", password);
            } else {
                params.put("password", ToastUtil.rsaEncrypt(password, SdkConfig.getPublishKey()));
            }
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/resetPassword", params, false, callback);
    }

    /**
     * The same password is sent as both "password" and "newPassword".
     */
    public static void bindEmail(String email, String code, String step, String question,
            String answer, String password, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("email", email);
        params.put("code", code);
        params.put("step", step);
        params.put("question_1", question);
        params.put("answer_1", answer);
        params.put("password", password);
        params.put("newPassword", password);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/bindEmail", params, true, callback);
    }
    
    /**
     * classId is put as null. Under encryption that key, like any other null argument, is dropped
     * from the JSON. The two flags travel as "true" or "false".
     */
    public static void submitComment(String sourceId, String replyOuterId, String replyCommentId, String content, boolean isQuick, boolean installed, ApiCallback callback) {
    	Map<String, String> params = buildCommonParams();
        params.put("classId", null);
        params.put("sourceId", sourceId);
        params.put("replyOuterId", replyOuterId);
        params.put("replyCommentId", replyCommentId);
        params.put("content", content);
        params.put("isQuick", String.valueOf(isQuick));
        params.put("installed", String.valueOf(installed));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/comment/submit", params, true, callback);
    }
    
    public static void sendSmsCode(String phone, String countryCode, String type, boolean voice, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        params.put("type", type);
        params.put("countryCode", countryCode);
        params.put("voice", voice ? "1" : "0");
        // Login is required unless type is "2", "3" or "4". For example, type "2" sends without a
        // token and works with no user, while type "1" fails with loginRequired when logged out.
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/sms/send", params, !"2".equals(type) && !"4".equals(type) && !"3".equals(type), callback);
    }

    /**
     * Every request sent through here reaches startRequest with enableCrypto, innerCallback and
     * outerCallback all true.
     */
    private static void postRequest(String url, String body, boolean outerCallback, boolean encrypt, ApiCallback callback) {
        startRequest(url, body, true, true, true, callback);
    }

    /**
     * Each call creates and executes its own HttpTask; how the three flags are applied is left to
     * HttpTask.
     */
    private static void startRequest(String url, String body, boolean enableCrypto, boolean innerCallback, boolean outerCallback, ApiCallback callback) {
        HttpTask task = new HttpTask(url, body, enableCrypto, innerCallback, outerCallback, callback);
        task.execute();
    }

    private static void sendApiRequest(String url, Map<String, String> params, boolean needLogin, ApiCallback callback) {
        // The login check happens before any encryption. Failing it calls onFailure(-1,
        // loginRequired) when a callback exists and sends nothing. Passing it writes the token
        // into the caller's map.
        if (needLogin) {
            UserInfo userInfo = CoreApi.getUserInfo();
            if (userInfo == null) {
                if (callback != null) {
                    callback.onFailure(-1, Strings.loginRequired);
                }
                return;
            }
            params.put("token", userInfo.token);
        }

        // Key and IV are generated even when encryption is off, because EncryptedCallback is
        // constructed with them in both cases. A new 32-byte key and 16-byte IV are made per
        // request.
        byte[] key = RandomUtil.generate(32);
        byte[] iv = RandomUtil.generate(16);
        if (encryptionEnabled) {
            JSONObject json = new JSONObject();
            // Copies every entry into JSON. A null value removes its key instead of storing null,
            // and a JSONException skips only that entry.
            for (String k : params.keySet()) {
                try {
                    json.put(k, params.get(k));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Replaces the plain parameters; stays empty when encryption fails
            Map<String, String> encrypted = new HashMap<>();
            try {
                // The key and the IV are each RSA-encrypted with the stored publish key, and the
                // JSON text is AES-encrypted with that key and IV.
                String rsaKey = ToastUtil.rsaEncrypt(key, SdkConfig.getPublishKey());
                String rsaIv = ToastUtil.rsaEncrypt(iv, SdkConfig.getPublishKey());
                String data = ToastUtil.aesEncrypt(json.toString(), key, iv);
                // A LinkedHashMap keeps the fields in the order code, data, key, iv.
                encrypted = new LinkedHashMap<>();
                encrypted.put("code", "112");
                encrypted.put("data", data);
                encrypted.put("key", rsaKey);
                encrypted.put("iv", rsaIv);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // From here params points at the envelope, so the plain fields, token included, are
            // not sent.
            params = encrypted;
        }
        // EncryptedCallback receives the same key and IV that encrypted this request's data, and
        // wraps the caller's callback.
        RequestTask task = new RequestTask(url, params, new EncryptedCallback(key, iv, callback));
        task.send();
    }
    
    /**
     * isRecord is sent as "1" or "0", and play_time is added only when recording. Missing user
     * values become "".
     */
    public static void reportUnderagePlay(boolean isRecord, long playTime, ApiCallback callback) {
        RequestBuilder builder = RequestFactory.newRequest("checkUnderagePop");
        UserInfo userInfo = CoreApi.getUserInfo();
        builder.setUserId(userInfo == null ? "" : userInfo.userId);
        builder.setToken(userInfo == null ? "" : userInfo.token);
        JSONObject request = builder.build();
        try {
            request.put("isRecord", isRecord ? "1" : "0");
            if (isRecord) {
                request.put("play_time", playTime);
            }
            if (userInfo != null) {
                // The priority here is the reverse of buildCommonParams: the xiaohao object's id
                // comes before xiaohaoId. For example, xiaohao.id 9 with xiaohaoId 4 gives xh_id
                // 9, while common fields use 4.
                if (userInfo.xiaohao != null) {
                    request.put("xh_id", userInfo.xiaohao.id);
                } else if (userInfo.xiaohaoId != 0) {
                    request.put("xh_id", userInfo.xiaohaoId);
                }
            }
            UnderageToken token = UserSession.getInstance().getUnderageToken();
            // The underage token and its version are attached only when both are non-empty;
            // otherwise neither is sent.
            if (token != null && !TextUtils.isEmpty(token.getToken()) && !TextUtils.isEmpty(token.getVersion())) {
                request.put("yyx_once_token", token.getToken());
                request.put("v", token.getVersion());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/checkUnderagePop.php", request.toString(), true, true, callback);
    }

    // Clears the in-flight flag so that the offline report can be sent again
    static boolean resetOfflineReported(boolean reported) {
        offlineReported = false;
        return false;
    }

    /**
     * Base64-decodes with flag 0, Base64.DEFAULT, then RSA-decrypts with the stored publish key. A
     * null result becomes "" instead of an exception.
     */
    static String decryptResponse(String data) {
        String key = SdkConfig.getPublishKey();
        byte[] bytes = ToastUtil.rsaDecrypt(Base64.decode(data, 0), key, false, false);
        return bytes != null ? new String(bytes) : "";
    }

    /**
     * Needs no login, and the reply goes to ToutiaoCallback rather than to a caller.
     */
    public static void fetchToutiao() {
        Map<String, String> params = buildCommonParams();
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/index/toutiao", params, false, new ToutiaoCallback());
    }
    
    /**
     * The call needs login; the gameId it puts repeats the value from buildCommonParams.
     */
    public static void fetchRebates(int status, int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("gameId", SdkConfig.getInstance().gameId);
        params.put("status", String.valueOf(status));
        params.put("page", String.valueOf(page));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/rebate/getList", params, true, callback);
    }
    
    /**
     * Same xhId rule as loadCards, but with no classId, against api/card/mine.
     */
    public static void loadCardList(int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("page", String.valueOf(page));
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/card/mine", params, true, callback);
    }

    /**
     * The body is RequestFactory.commonRequest alone, with no endpoint-specific fields.
     */
    public static void initTracking(ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/trackingInit";
        JSONObject json = RequestFactory.commonRequest();
        postRequest(url, json.toString(), true, true, callback);
    }

    public static void submitPtbPay(PayParams payParams, ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/ptbpay/ptbpay.php";
        RequestBuilder builder = RequestFactory.newRequest("ptbpay");
        builder.setAmount("" + payParams.amount);
        // The int cast truncates toward zero. For example, amount 3 at an exchangeRate of 1.5
        // gives 4.5, sent as "4".
        builder.setTotalAmount("" + (int) (payParams.amount * CoreApi.getSdkParam().exchangeRate));
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            builder.setUserId(userInfo.userId);
            builder.setToken(userInfo.token);
        }
        builder.setPayToken(payParams.pay_token);
        postRequest(url, builder.build().toString(), true, true, callback);
    }
    
    /**
     * Only the nickname is added to the common fields; the call needs login.
     */
    public static void changeNickname(String nickname, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("nickname", nickname);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/changeInfo", params, true, callback);
    }
    
    /**
     * loginType "2" marks this credential form. Unlike the password login, the request is not
     * passed through RequestFactory.encrypt.
     */
    public static void loginWithCredential(String userId, String credential, ApiCallback callback) {
        String url = LoginUrl.getUrl();
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("login");
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setUserId(userId);
        builder.setCredential(credential);
        builder.setLoginType("2");
        JSONObject request = builder.build();
        postRequest(url, request.toString(), true, true, callback);
    }

    /**
     * Needs login; step and oldEmail are passed through as given.
     */
    public static void replaceEmail(String email, String code, String step, String oldEmail, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("email", email);
        params.put("code", code);
        params.put("step", step);
        params.put("oldEmail", oldEmail);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/replaceEmail", params, true, callback);
    }
    
    /**
     * A null type throws at type.equals.
     */
    public static void sendMailCode(String email, String step, String type, ApiCallback callback) {
    	boolean needLogin = true;
        Map<String, String> params = buildCommonParams();
        params.put("email", email);
        if (!TextUtils.isEmpty(step)) {
            params.put("step", step);
        }
        // "-4" is sent as type "4" but keeps needLogin true, while a plain "4" (or "2" or "3")
        // needs no login.
        if (type.equals("-4")) {
            params.put("type", "4");
        } else {
            params.put("type", type);
            needLogin = !"2".equals(type) && !"4".equals(type) && !"3".equals(type);
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/mail/send", params, needLogin, callback);
    }

    /**
     * Needs no login, asks for type "1", and sends the reply to NoticeSdkCallback.
     */
    public static void fetchNoticeSdk() {
        Map<String, String> params = buildCommonParams();
        params.put("type", "1");
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/news/noticeSdk", params, false, new NoticeSdkCallback());
    }
    
    /**
     * type is sent as a decimal string, and the call needs login.
     */
    public static void fetchCouponSdk(int type, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("gameId", SdkConfig.getInstance().gameId);
        params.put("type", String.valueOf(type));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/coupon/couponSdk", params, true, callback);
    }
    
    /**
     * Sends only appId, appKey and clientId from SdkParam, unencrypted by RequestFactory.
     */
    public static void registerOne(ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/registerOne.php";
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("registerOne");
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setClientId(param.clientId);
        postRequest(url, builder.build().toString(), true, true, callback);
    }
    
    /**
     * Looks up payParams.order_id. userId and token are added only when someone is logged in.
     */
    public static void queryOrder(PayParams payParams, ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/queryOrder.php";
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("queryOrder");
        builder.setAppId(param.appInfo.appId);
        builder.setAppKey(param.appInfo.appKey);
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            builder.setUserId(userInfo.userId);
            builder.setToken(userInfo.token);
        }
        builder.setOrderId(payParams.order_id);
        postRequest(url, builder.build().toString(), true, true, callback);
    }
    
    /**
     * Needs no login; the phone travels under the key "keyword".
     */
    public static void checkMobileBound(String phone, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("keyword", phone);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/hasMobile", params, false, callback);
    }
    
    /**
     * Username and password go through RequestFactory.encrypt before posting to registerNew.php.
     */
    public static void registerNew(String username, String password, ApiCallback callback) {
        String url = ServerUrls.getInstance().getSdkUrl() + "sdk/registerNew.php";
        SdkParam param = CoreApi.getSdkParam();
        RequestBuilder builder = RequestFactory.newRequest("registerNew");
        builder.setUsername(username);
        builder.setClientId(param.clientId);
        builder.setAppKey(param.appInfo.appKey);
        builder.setAppId(param.appInfo.appId);
        builder.setPassword(password);
        JSONObject request = RequestFactory.encrypt(builder.build());
        postRequest(url, request.toString(), true, true, callback);
    }
    
    /**
     * Needs login; the code and country code are passed through as given.
     */
    public static void bindPhone(String phone, String code, String countryCode, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/bindPhone", params, true, callback);
    }
    
    
    /**
     * Each null argument becomes "", so all four keys are present. imei here replaces the value
     * buildCommonParams took from appInfo.
     */
    public static void submitUserInfo(String deviceId, String imei, String oaid, String androidId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("deviceid", deviceId == null ? "" : deviceId);
        params.put("imei", imei == null ? "" : imei);
        params.put("oaid", oaid == null ? "" : oaid);
        params.put("androidid", androidId == null ? "" : androidId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/submitUserInfo", params, true, callback);
    }

    /**
     * Returns a new HashMap on every call, so callers may add or remove keys freely. It
     * dereferences SdkParam, its appInfo and the GameSDK context, which must therefore all be set.
     */
    private static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", "" + AppVersion.getInstance().versionCode);
        SdkParam param = CoreApi.getSdkParam();
        params.put("channel", SdkLauncher.getChannelName());
        params.put("imei", param.appInfo.imei);
        params.put("from", "3");
        params.put("uuid", SdkConfig.getUuid());
        params.put("mac", SdkConfig.getMacAddress());
        params.put("gameId", SdkConfig.getInstance().gameId);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        params.put("serial", InputUtil.getSerial());
        params.put("sim_operator_name", DeviceIdentifier.e(GameSDK.defaultSDK().getContext()));
        params.put("in_cloud", AppState.getInstance().isInCloud() ? "1" : "0");
        UserInfo userInfo = CoreApi.getUserInfo();
        // A nonzero xiaohaoId wins. Otherwise xiaohao.id is used when the xiaohao object exists;
        // with neither, or with no user, xhId is absent.
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        return params;
    }
    
    /**
     * Needs login; couponId is sent as a decimal string.
     */
    public static void takeCoupon(int couponId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("couponId", String.valueOf(couponId));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/coupon/take", params, true, callback);
    }
    
    /**
     * There are three outcomes. Logged out, it reports notLoggedIn without touching the flag.
     * Already flagged, it returns silently. Otherwise it sets the flag before sending.
     */
    public static void reportOffline(ApiCallback callback) {
        if (!CoreApi.isLogin()) {
            if (callback != null) {
                callback.onFailure(-1, Strings.notLoggedIn);
            }
        } else if (offlineReported) {
            return;
        } else {
            offlineReported = true;
            String body = "";
            try {
                RequestBuilder builder = RequestFactory.newRequest("offline");
                SdkParam param = CoreApi.getSdkParam();
                UserInfo userInfo = CoreApi.getUserInfo();
                builder.setClientId(param.clientId);
                builder.setAppId(param.appInfo.appId);
                builder.setAppKey(param.appInfo.appKey);
                builder.setUserId(userInfo == null ? "" : userInfo.userId);
                builder.setToken(userInfo == null ? "" : userInfo.token);
                builder.setUsername(userInfo == null ? "" : userInfo.username);
                body = builder.build().toString();
            } catch (Exception e) {
                // A build failure leaves the body "", which is still posted.
                Logger.logException(e);
            }
            postRequest(ServerUrls.getInstance().getSdkUrl() + "sdk/offline.php", body, true, true, new OfflineCallback(callback));
        }
    }
    
    /**
     * Needs no login; the username travels under the key "account".
     */
    public static void checkAccount(String username, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("account", username);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/checkAccount", params, false, callback);
    }
    
    /**
     * Sends the name and ID number as given; the call needs login.
     */
    public static void certifyRealName(String name, String idCard, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("realName", name);
        params.put("idCard", idCard);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/certification", params, true, callback);
    }

    /**
     * Same fields as bindPhone, against the unbind endpoint.
     */
    public static void unbindPhone(String phone, String code, String countryCode, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("countryCode", countryCode);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/unbindPhone", params, true, callback);
    }
    
    /**
     * activityId is sent as a decimal string; the call needs login.
     */
    public static void obtainRebateAward(int activityId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("activityId", String.valueOf(activityId));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/rebate/obtainAward", params, true, callback);
    }

    
    /**
     * Sends only the common fields and the token.
     */
    public static void getToolBox(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/exit_pop/getToolBox", params, true, callback);
    }
    
    /**
     * Needs login; the xhId block repeats the common-fields rule.
     */
    public static void getCard(String cardId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("cardId", cardId);
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/card/get", params, true, callback);
    }
    
    /**
     * Needs login and fills only slot 1 of the question and answer.
     */
    public static void setSecurityQuestion(String question, String answer, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("question_1", question);
        params.put("answer_1", answer);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/setSecurity", params, true, callback);
    }

    /**
     * The page size is fixed at 20 rows.
     */
    public static void fetchInform(int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", "20");
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/inform", params, true, callback);
    }
    
    /**
     * Needs no login and sends only the common fields.
     */
    public static void fetchRegByEmailInfo(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/regByEmailInfo", params, false, callback);
    }

    /**
     * Same fields as getCard, against api/card/read.
     */
    public static void readCard(String cardId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("cardId", cardId);
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/card/read", params, true, callback);
    }

    /**
     * The xhId argument overwrites any xhId taken from the logged-in user by buildCommonParams.
     */
    public static void changeXiaohaoNickname(String xhId, String nickname, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("appId", CoreApi.getSdkParam().appId);
        params.put("xhId", xhId);
        params.put("nickname", nickname);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/changeNickname", params, true, callback);
    }

    /**
     * Uses the web/ path rather than api/, with 20 rows per page.
     */
    public static void fetchFeedback(int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("page", String.valueOf(page));
        params.put("listRows", "20");
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "web/feedback/inform", params, true, callback);
    }

    /**
     * Adds appId from SdkParam.appId; the call needs login.
     */
    public static void fetchXiaohaoList(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("appId", CoreApi.getSdkParam().appId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/myList", params, true, callback);
    }

    /**
     * Adds appId and the new nickname; the call needs login.
     */
    public static void createXiaohao(String nickname, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("appId", CoreApi.getSdkParam().appId);
        params.put("nickname", nickname);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/create", params, true, callback);
    }

    /**
     * classId and sourceId are passed through as given.
     */
    public static void supportResource(String sourceId, String classId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("classId", classId);
        params.put("sourceId", sourceId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/resource/support", params, true, callback);
    }

    /**
     * Repeats the xhId rule, then adds page; the call needs login.
     */
    public static void fetchXiaohaoVideos(int page, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        params.put("page", String.valueOf(page));
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/getXiaohaoVideo", params, true, callback);
    }

    /**
     * Sends only the common fields and the token.
     */
    public static void setCommentRead(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/comment/setCommentRead", params, true, callback);
    }

    /**
     * The xhId argument overwrites the one from buildCommonParams.
     */
    public static void checkXiaohaoStatus(String xhId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("xhId", xhId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/checkStatus", params, true, callback);
    }

    /**
     * Sends only the common fields and the token.
     */
    public static void fetchUnreadCommentCount(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/comment/getUnreadCount", params, true, callback);
    }
    
    /**
     * Needs login; the record id is passed through as given.
     */
    public static void markPushRead(String pushRecordId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("pushRecordId", pushRecordId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/user/pushMsgRead", params, true, callback);
    }
    
    /**
     * Same id or packageName choice as fetchGameInfo, but with the caller's callback.
     */
    public static void fetchAdAndCoupon(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        SdkParam param = CoreApi.getSdkParam();
        if (ToastUtil.isEmpty(SdkConfig.getInstance().gameId)) {
            params.put("packageName", param.packageName);
        } else {
            params.put("id", SdkConfig.getInstance().gameId);
        }
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/index/adAndCoupon", params, false, callback);
    }
    
    /**
     * Needs login; the order id is passed through as given.
     */
    public static void closeOrder(String orderId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("orderId", orderId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/order/close", params, true, callback);
    }

    /**
     * Repeats the xhId rule, then adds the video URL.
     */
    public static void uploadXiaohaoVideo(String videoUrl, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        UserInfo userInfo = CoreApi.getUserInfo();
        if (userInfo != null) {
            if (userInfo.xiaohaoId == 0) {
                if (userInfo.xiaohao != null) {
                    params.put("xhId", String.valueOf(userInfo.xiaohao.id));
                }
            } else {
                params.put("xhId", String.valueOf(userInfo.xiaohaoId));
            }
        }
        params.put("videoUrl", videoUrl);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/uploadVideo", params, true, callback);
    }
    
    /**
     * The video id travels under the key "id".
     */
    public static void deleteVideo(String videoId, ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        params.put("id", videoId);
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/xiaohao/delVideo", params, true, callback);
    }

    /** The popup the platform has for the player now; an empty reply means none. */
    public static void fetchPopup(ApiCallback callback) {
        Map<String, String> params = buildCommonParams();
        // Needs login, so with no user the callback gets onFailure with loginRequired.
        sendApiRequest(ServerUrls.getInstance().getApiUrl() + "api/index/popup", params, true, callback);
    }
}
