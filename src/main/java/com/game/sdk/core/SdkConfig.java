/*
 * Holds the SDK's settings in two places: one shared instance whose public fields are filled from
 * the server's init reply by updateConfig (and partly refreshed by updateLoginOptions and
 * setCloseNotice), and static getters and setters that read and write keys in the "sdk_config"
 * preference file through PreferenceHelper. A setter and its getter share nothing but the key
 * string, so both must use exactly the same spelling. Each daily dialog pairs a save*ShownDate
 * call with a shouldShow* check that compares the stored date with InputUtil's current date. The
 * password and auth token are passed through ToastUtil.encrypt when saved and ToastUtil.decrypt
 * when read.
 */
package com.game.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.entity.Version;
import com.c3733.sdk.utils.PreferenceHelper;
import com.c3733.sdk.utils.SDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eager singleton: the private constructor and the static instance mean getInstance hands every
 * caller the same object, so fields written by updateConfig are seen by all readers.
 */
public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    /**
     * Captured once, when the class is first initialised, so GameSDK must already hold its context
     * by then. getUuid, getMacAddress, getPublishKey and the save*ShownDate methods fetch the
     * context afresh instead.
     */
    private static Context context = GameSDK.defaultSDK().getContext();

    /**
     * Set from the reply's top-level game_id; isOldVersion parses it as an integer.
     */
    public String gameId;
    public String ptbUrl;
    private String goldUrl;
    public String svipUrl;
    public String cwkUrl;
    public String sqkUrl;
    public String moreUrl;
    public String recycleUrl;
    public String kefuUrl;
    public String feedbackUrl;

    public String state;
    public long firstTime;
    public boolean reserved;
    public long recordTime;

    /**
     * 2 is also the fallback updateConfig uses when the config object lacks require_bind, so an
     * init without that key leaves the same value as a fresh instance.
     */
    public int requireBind = 2;

    /**
     * Raw list of SecurityQuestion objects rebuilt by updateConfig from question_list; it is
     * cleared first, so entries from an earlier reply never linger.
     */
    public List questions = new ArrayList<>();

    public boolean isHw;
    public int smsLogin;
    public int emailLogin;

    public boolean firstOpenReg;
    public boolean bangEmail;
    public String floatingBall;
    private Version libVersion;
    /**
     * Raw list of ExitPop objects rebuilt by updateConfig from exit_pop, cleared before each
     * rebuild like questions.
     */
    public List exitPops = new ArrayList<>();
    public boolean accessTracking;
    public String svipDesc;
    public String sqkDesc;

    /** init's close notice is newer than the last one shown */
    public boolean showCloseNotice;
    /** run InitUiTask after init */
    public boolean postInitTask = true;

    /**
     * True only when the reply's value is exactly 1; any other number leaves it false, and
     * quickReg follows the same rule.
     */
    public boolean illegal; // 非法游戏
    public boolean quickReg; // 快速注册

    /**
     *  游戏加速
     */
    public boolean enableSpeedup = false; // 是否游戏加速
    /**
     * Both speedup fields come from the nested config object; optString yields an empty string
     * when the key is absent, and optBoolean yields false.
     */
    public String enableSpeedupExplain = ""; // 游戏加速说明

    private SdkConfig() {
    }

    /**
     * Example: gameId "20004999" gives true, "20005001" gives false. A null or non-numeric gameId
     * makes parseInt throw, which is logged and answered with false.
     */
    public boolean isOldVersion() {
        try {
            return Integer.parseInt(gameId) <= 20005000;
        } catch (Exception e) {
            com.c3733.sdk.core.util.Logger.logException(e);
        }
        return false;
    }

    /**
     * Loads the version once and reuses it; if SDKUtil gives null, the field stays null and the
     * next call asks again.
     */
    public Version getUpdateLibVersion() {
        if (libVersion == null) {
            libVersion = SDKUtil.getUpdateLibVersion(context);
        }
        return libVersion;
    }

    /**
     * Writes the date that shouldShowActivity compares with today.
     */
    public static void saveActivityShownDate() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "activity_shown_date",
                com.c3733.sdk.core.util.InputUtil.getCurrentDate());
    }

    private static final String KEY_TOU_TIAO_SHOWN_DATE = "tou_tiao_shown_date";

    /**
     * True unless the stored date equals today's, so the dialog comes back once the date string
     * changes; saveTouTiaoShownDate writes the date checked here.
     */
    public static boolean shouldShowTouTiao() {
        String todayDate = com.c3733.sdk.core.util.InputUtil.getCurrentDate();
        String shownDate = PreferenceHelper.readString(context, "sdk_config", KEY_TOU_TIAO_SHOWN_DATE);
        return !todayDate.equals(shownDate);
    }

    public static void saveTouTiaoShownDate() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", KEY_TOU_TIAO_SHOWN_DATE,
                com.c3733.sdk.core.util.InputUtil.getCurrentDate());
    }

    private static final String KEY_LOGIN_SECURITY_SHOWN_DATE = "login_security_shown_date";

    public static void saveLoginSecurityShownDate() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", KEY_LOGIN_SECURITY_SHOWN_DATE,
                com.c3733.sdk.core.util.InputUtil.getCurrentDate());
    }

    /**
     * The null guard maps a missing stored value to an empty string before comparing, giving the
     * same answer as the unguarded checks.
     */
    public static boolean shouldShowLoginSecurity() {
        String todayDate = com.c3733.sdk.core.util.InputUtil.getCurrentDate();
        String shownDate = PreferenceHelper.readString(context, "sdk_config", KEY_LOGIN_SECURITY_SHOWN_DATE);
        return !todayDate.equals(shownDate == null ? "" : shownDate);
    }

    private static final String KEY_EMAIL_BIND_DIALOG_SHOWN_DATE = "email_bind_dialog_shown_date";

    public static void saveEmailBindDialogShownDate() {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", KEY_EMAIL_BIND_DIALOG_SHOWN_DATE,
                com.c3733.sdk.core.util.InputUtil.getCurrentDate());
    }

    public static boolean shouldShowEmailBindDialog() {
        String todayDate = com.c3733.sdk.core.util.InputUtil.getCurrentDate();
        String shownDate = PreferenceHelper.readString(context, "sdk_config", KEY_EMAIL_BIND_DIALOG_SHOWN_DATE);
        return !todayDate.equals(shownDate == null ? "" : shownDate);
    }

    /**
     * Defaults to 10 when setUserCount has never stored a value; getCountryCode likewise falls
     * back to "86".
     */
    public static int getUserCount() {
        return PreferenceHelper.readInt(context, "sdk_config", "user_count", 10);
    }

    public static String getCountryCode() {
        return PreferenceHelper.readString(context, "sdk_config", "country_code", "86");
    }

    public static boolean isAgreeAgreement() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "is_agree_agreement", false);
    }

    public static boolean shouldShowActivity() {
        String todayDate = com.c3733.sdk.core.util.InputUtil.getCurrentDate();
        return !todayDate.equals(PreferenceHelper.readString(context, "sdk_config", "activity_shown_date"));
    }

    public static SdkConfig getInstance() {
        return instance;
    }

    public static void setCanNotGoToBox(int canNotGoToBox) {
        PreferenceHelper.write(context, "sdk_config", "can_not_go_to_box", canNotGoToBox);
    }

    /**
     * Orientation picks the key pair. The vertical y key is spelled "position__y", and getPosition
     * reads that same spelling, so the two must change together.
     */
    public static void savePosition(int x, int y, boolean isVertical) {
        PreferenceHelper.write(context, "sdk_config", isVertical ? "position_x" : "position_x_horizontal", x);
        PreferenceHelper.write(context, "sdk_config", isVertical ? "position__y" : "position_y_horizontal", y);
    }

    public static void setHeartbeat(long heartbeat) {
        PreferenceHelper.write(context, "sdk_config", "heartbeat", heartbeat);
    }

    /**
     * Reads some values from the nested config object and the rest from the reply's top level.
     * Everything runs in one try block, so the first exception is logged and skips every later
     * assignment while earlier ones stay; for example, a failure on gold_url keeps the new ptbUrl,
     * gameId and speedup values but the old goldUrl and every field after it. A null reply changes
     * nothing.
     */
    public static void updateConfig(final ApiResponse data) {
        if (data != null) {
            try {
                JSONObject json = data.getJsonObject("config");
                getInstance().enableSpeedup = json.optBoolean("enable_speedup");
                getInstance().enableSpeedupExplain = json.optString("enable_speedup_explain");
                getInstance().state = json.optString("state");
                getInstance().firstTime = json.optLong("first_time");
                getInstance().requireBind = json.optInt("require_bind", 2);
                getInstance().gameId = data.getString("game_id");
                getInstance().illegal = data.getInt("illegal") == 1;
                getInstance().quickReg = data.getInt("quick_reg") == 1;
                getInstance().accessTracking = data.optBoolean("access_tracking_io", false);

                getInstance().ptbUrl = data.getString("ptb_url");
                getInstance().goldUrl = data.getString("gold_url");
                getInstance().svipUrl = data.getString("svip_url");
                getInstance().cwkUrl = data.getString("cwk_url");
                getInstance().sqkUrl = data.getString("sqk_url");

                getInstance().moreUrl = data.getString("more_url");
                getInstance().recycleUrl = data.getString("recycle_url");
                getInstance().kefuUrl = data.getString("kefu_url");
                getInstance().feedbackUrl = data.getString("feedback_url");
                // record_time is read from the nested config object, not the top level like the
                // neighbouring URLs.
                getInstance().recordTime = json.optLong("record_time");

                JSONArray questionList = data.getJsonArray("question_list");
                // Clearing before the loop means a reply whose array is null or empty leaves the
                // list empty; if building one question throws, the list keeps only those added
                // before it.
                getInstance().questions.clear();
                if (questionList != null && questionList.length() > 0) {
                    for (int i = 0; i < questionList.length(); i++) {
                        com.c3733.sdk.core.util.SecurityQuestion question = new com.c3733.sdk.core.util.SecurityQuestion
                                (questionList.getJSONObject(i));
                        getInstance().questions.add(question);
                    }
                }
                getInstance().isHw = data.getBoolean("is_hw");
                getInstance().smsLogin = data.getInt("sms_login");
                getInstance().emailLogin = data.getInt("email_login");
                getInstance().bangEmail = data.getBoolean("bang_email");
                JSONArray exitPopList = data.getJsonArray("exit_pop");
                getInstance().exitPops.clear();
                if (exitPopList != null && exitPopList.length() > 0) {
                    for (int i = 0; i < exitPopList.length(); i++) {
                        com.c3733.sdk.core.net.model.ExitPop pop = new com.c3733.sdk.core.net.model.ExitPop(exitPopList.getJSONObject(i));
                        getInstance().exitPops.add(pop);
                    }
                }
                getInstance().floatingBall = data.getString("flating_ball");
                getInstance().svipDesc = data.getString("svip_desc");
                getInstance().sqkDesc = data.getString("sqk_desc");
                getInstance().firstOpenReg = data.getBoolean("first_open_reg");
            } catch (Exception e) {
                com.c3733.sdk.core.util.Logger.logException(e);
            }
        }
    }

    /**
     * Example: stored id 4 and notice id 7 make showCloseNotice true and store 6. A null notice,
     * or one whose id is 4 or lower, sets it false and leaves the stored id alone.
     */
    public static void setCloseNotice(JSONObject notice) {
        getInstance().showCloseNotice = notice != null && notice.optInt("id") > getLastNoticeId();
        if (getInstance().showCloseNotice) {
            // init's dialog takes the stored id + 1, so it shows and stores the server's id
            setLastNoticeId(notice.optInt("id") - 1);
        }
    }

    /**
     * Returns true exactly when shouldShowTouTiao does, so the init task follows the same
     * once-a-day date check.
     */
    public static boolean shouldPostInitTask() {
        return shouldShowTouTiao();
    }

    /**
     * Forgets what the last login saved, before a new login saves its own.
     */
    public static void reset() {
        // Because saveAuthToken ignores empty values, calling this first is what keeps an old
        // token from surviving a login whose credential is empty; getAuthToken then returns an
        // empty string.
        PreferenceHelper.remove(context, "sdk_config", "auth_token");
        CoreApi.getSdkParam().userToken = null;
    }

    /**
     * Keeps the login reply's user token for this session and its credential for auto login.
     */
    public static void saveLoginResponse(ApiResponse response) {
        // The user token lives only in the shared SdkParam in memory, while the credential is
        // encrypted into preferences by saveAuthToken.
        CoreApi.getSdkParam().userToken = response.getString("token");
        saveAuthToken(response.getString("credential"));
    }

    public static void savePublishKey(String publishKey) {
        com.c3733.sdk.core.util.Logger.info("save publish key", publishKey);
        PreferenceHelper.write(context, "sdk_config", "rsa", publishKey);
    }

    public static void setAutoLogin(boolean autoLogin) {
        PreferenceHelper.write(context, "sdk_config", "auto_login", autoLogin);
    }

    /**
     * Generated and stored on the first call, or whenever the stored value is empty; later calls
     * return the same stored string.
     */
    public static String getUuid() {
        Context context = GameSDK.defaultSDK().getContext();
        String uuid = PreferenceHelper.readString(context, "sdk_config", "uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = com.c3733.sdk.core.util.InputUtil.generateUuid(context);
            PreferenceHelper.write(context, "sdk_config", "uuid", uuid);
        }
        return uuid;
    }

    public static void setLoginType(int loginType) {
        PreferenceHelper.write(context, "sdk_config", "login_type", loginType);
    }

    public static void saveToolPosition(int x, int y, boolean isVertical) {
        PreferenceHelper.write(context, "sdk_config", isVertical ? "tool_position_x" : "tool_position_x_horizontal", x);
        PreferenceHelper.write(context, "sdk_config", isVertical ? "tool_position_y" : "tool_position_y_horizontal", y);
    }

    /**
     * Refreshes only the four login-option fields that updateConfig also sets, leaving every other
     * field as it was; a null response changes nothing.
     */
    public static void updateLoginOptions(final ApiResponse response) {
        if (response != null) {
            getInstance().isHw = response.getBoolean("is_hw");
            getInstance().smsLogin = response.getInt("sms_login");
            getInstance().emailLogin = response.getInt("email_login");
            getInstance().bangEmail = response.getBoolean("bang_email");
        }
    }

    public static void setUsername(String username) {
        PreferenceHelper.write(context, "sdk_config", "username", username);
    }

    /**
     * The vertical y default on a 1920-pixel-tall screen where 90dp is 270 pixels is 960 - 270 =
     * 690. The horizontal x default is a quarter of the width, 270 on a 1080-wide screen, and its
     * y defaults to 0. The vertical x read passes no default, so PreferenceHelper's own applies.
     */
    public static int[] getPosition(boolean isVertical) {
        if (isVertical) {
            return new int[]{
                    PreferenceHelper.readInt(context, "sdk_config", "position_x"),
                    PreferenceHelper.readInt(context, "sdk_config", "position__y",
                            com.c3733.sdk.core.util.DimenUtil.getScreenHeight() / 2 - com.c3733.sdk.core.util.DimenUtil.dpToPx(90))
            };
        } else {
            return new int[]{
                    PreferenceHelper.readInt(context, "sdk_config", "position_x_horizontal",
                            com.c3733.sdk.core.util.DimenUtil.getScreenWidth() / 4),
                    PreferenceHelper.readInt(context, "sdk_config", "position_y_horizontal", 0),
            };
        }
    }

    /**
     * Cached like getUuid: looked up and stored when the stored value is empty, otherwise read
     * back unchanged.
     */
    public static String getMacAddress() {
        Context context = GameSDK.defaultSDK().getContext();
        String mac = PreferenceHelper.readString(context, "sdk_config", "mac_address", null);
        if (TextUtils.isEmpty(mac)) {
            mac = com.c3733.sdk.core.util.InputUtil.getMacAddress(context);
            PreferenceHelper.write(context, "sdk_config", "mac_address", mac);
        }
        return mac;
    }

    /**
     * Writes the same notice_id key as setLastNoticeId, so either call changes what
     * getLastNoticeId returns and what setCloseNotice compares against.
     */
    public static void setNoticeId(int noticeId) {
        PreferenceHelper.write(context, "sdk_config", "notice_id", noticeId);
    }

    public static void setLoginPhone(String loginPhone) {
        PreferenceHelper.write(context, "sdk_config", "login_phone", loginPhone);
    }

    /**
     * Defaults: vertical y is a third of the height (640 on a 1920-tall screen) and horizontal x a
     * fifth of the width (216 on a 1080-wide screen).
     */
    public static int[] getToolPosition(boolean isVertical) {
        if (isVertical) {
            return new int[]{
                    PreferenceHelper.readInt(context, "sdk_config", "tool_position_x"),
                    PreferenceHelper.readInt(context, "sdk_config", "tool_position_y", com.c3733.sdk.core.util
                            .DimenUtil.getScreenHeight() / 3)
            };
        } else {
            return new int[]{
                    PreferenceHelper.readInt(context, "sdk_config", "tool_position_x_horizontal",
                            com.c3733.sdk.core.util.DimenUtil.getScreenWidth() / 5),
                    PreferenceHelper.readInt(context, "sdk_config", "tool_position_y_horizontal", 0),
            };
        }
    }

    /**
     * Reads the "rsa" key that savePublishKey writes, passing null as the default for an unset
     * key.
     */
    public static String getPublishKey() {
        String publishKey = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config", "rsa", null);
        com.c3733.sdk.core.util.Logger.info("get publish key", publishKey);
        return publishKey;
    }

    public static void setUserCount(int userCount) {
        PreferenceHelper.write(context, "sdk_config", "user_count", userCount);
    }

    public static void setPhoneCode(String phoneCode) {
        PreferenceHelper.write(context, "sdk_config", "phone_code", phoneCode);
    }

    public static void setShowHideFloatTip(boolean show) {
        PreferenceHelper.write(context, "sdk_config", "show_hide_float_tip", false);
    }

    /**
     * Clamps to at least 30: a stored 10 gives 30, a stored 45 gives 45, and an unset key gives
     * the default 30.
     */
    public static long getHeartbeat() {
        long heartbeat = PreferenceHelper.readLong(context, "sdk_config", "heartbeat", 30);
        return heartbeat >= 30 ? heartbeat : 30;
    }

    public static void setLoginPhoneS1(String loginPhone) {
        PreferenceHelper.write(context, "sdk_config", "login_phone_s1", loginPhone);
    }

    public static void setSmatDismissed(boolean dismissed) {
        PreferenceHelper.write(context, "sdk_config", "s_m_a_t", false);
    }

    public static void setLoginPhoneS2(String loginPhone) {
        PreferenceHelper.write(context, "sdk_config", "login_phone_s2", loginPhone);
    }

    public static void setShowCouponTip(boolean show) {
        PreferenceHelper.write(context, "sdk_config", "show_coupon_tip", false);
    }

    /**
     * True when the stored can_not_go_to_box value is nonzero or ToastUtil reports the box
     * disabled; with the default 0 stored, only ToastUtil decides.
     */
    public static boolean isBoxRestricted() {
        return PreferenceHelper.readInt(context, "sdk_config", "can_not_go_to_box", 0) != 0 || com.c3733
                .sdk.core.toast.ToastUtil.isBoxDisabled();
    }

    public static String getUsername() {
        return PreferenceHelper.readString(context, "sdk_config", "username");
    }

    /**
     * An empty or null password is ignored, so it never overwrites or clears a stored one; only
     * the encrypted form reaches preferences.
     */
    public static void savePassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            password = com.c3733.sdk.core.toast.ToastUtil.encrypt(password);
            PreferenceHelper.write(context, "sdk_config", "pwd", password);
        }
    }

    public static void setDebugShowLog(boolean show) {
        PreferenceHelper.write(context, "sdk_config", "debug_show_log", show);
    }

    public static String getLoginPhone() {
        return PreferenceHelper.readString(context, "sdk_config", "login_phone");
    }

    public static void setShowedActivityIds(String showedActivityIds) {
        PreferenceHelper.write(context, "sdk_config", "showed_activity_ids", showedActivityIds);
    }

    public static void setShowToOpenFullscreen(boolean show) {
        PreferenceHelper.write(context, "sdk_config", "show_to_open_fullscreen", false);
    }

    public static String getPhoneCode() {
        return PreferenceHelper.readString(context, "sdk_config", "phone_code");
    }

    public static void setShowedNoticeIds(String showedNoticeIds) {
        PreferenceHelper.write(context, "sdk_config", "showed_notice_ids", showedNoticeIds);
    }

    public static void setShowSeaRegisterDialog(boolean show) {
        PreferenceHelper.write(context, "sdk_config", "show_sea_register_dialog", false);
    }

    public static String getLoginPhoneS1() {
        return PreferenceHelper.readString(context, "sdk_config", "login_phone_s1");
    }

    /**
     * Same rule as savePassword: empty input keeps whatever is stored, and reset is what removes
     * it.
     */
    public static void saveAuthToken(String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            authToken = com.c3733.sdk.core.toast.ToastUtil.encrypt(authToken);
            PreferenceHelper.write(context, "sdk_config", "auth_token", authToken);
        }
    }

    public static void setAgreeAgreement(boolean agree) {
        PreferenceHelper.write(context, "sdk_config", "is_agree_agreement", true);
    }

    public static String getLoginPhoneS2() {
        return PreferenceHelper.readString(context, "sdk_config", "login_phone_s2");
    }

    public static void setCountryCode(String countryCode) {
        PreferenceHelper.write(context, "sdk_config", "country_code", countryCode);
    }

    /**
     * Returns -1 when setLoginType has never stored a value.
     */
    public static int getLoginType() {
        return PreferenceHelper.readInt(context, "sdk_config", "login_type", -1);
    }

    /**
     * Returns "" when nothing is stored; otherwise returns decrypt's result as it is, removing the
     * key first when that result is empty, so the next call returns "" at once.
     */
    public static String getPassword() {
        String password = PreferenceHelper.readString(context, "sdk_config", "pwd");
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        password = com.c3733.sdk.core.toast.ToastUtil.decrypt(password);
        // drop a stored value that no longer decrypts
        if (TextUtils.isEmpty(password)) {
            PreferenceHelper.remove(context, "sdk_config", "pwd");
        }
        return password;
    }

    /**
     * Defaults to false until setAutoLogin has stored a value.
     */
    public static boolean isAutoLogin() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "auto_login", false);
    }

    public static String getShowedActivityIds() {
        return PreferenceHelper.readString(context, "sdk_config", "showed_activity_ids", "");
    }

    public static String getShowedNoticeIds() {
        return PreferenceHelper.readString(context, "sdk_config", "showed_notice_ids", "");
    }

    /**
     * Works like getPassword, but passes "" as the read default.
     */
    public static String getAuthToken() {
        String authToken = PreferenceHelper.readString(context, "sdk_config", "auth_token", "");
        if (TextUtils.isEmpty(authToken)) {
            return "";
        }
        authToken = com.c3733.sdk.core.toast.ToastUtil.decrypt(authToken);
        // drop a stored value that no longer decrypts
        if (TextUtils.isEmpty(authToken)) {
            PreferenceHelper.remove(context, "sdk_config", "auth_token");
        }
        return authToken;
    }

    /**
     * Reads the key written by both setNoticeId and setLastNoticeId; setCloseNotice compares
     * incoming ids against it.
     */
    public static int getLastNoticeId() {
        return PreferenceHelper.readInt(context, "sdk_config", "notice_id");
    }

    // true on the first of every three calls
    public static boolean incrementLoginCount() {
        // Trace: stored 0 returns true and writes 1; 1 returns false and writes 2; 2 returns false
        // and wraps to 0. A stored value outside 0 to 2, such as 5, returns false and writes 0.
        int loginCount = PreferenceHelper.readInt(context, "sdk_config", "login_count", 0);
        boolean loginIn = loginCount == 0;
        loginCount++;
        loginCount = loginCount < 3 ? loginCount : 0;
        PreferenceHelper.write(context, "sdk_config", "login_count", loginCount);
        return loginIn;
    }

    /**
     * This flag and the similar ones below default to true until a value has been written under
     * their keys.
     */
    public static boolean isShowHideFloatTip() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "show_hide_float_tip", true);
    }

    public static boolean isSmatEnabled() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "s_m_a_t", true);
    }

    public static boolean isShowCouponTip() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "show_coupon_tip", true);
    }

    public static boolean isDebugShowLog() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "debug_show_log", false);
    }

    public static boolean isShowToOpenFullscreen() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "show_to_open_fullscreen", true);
    }

    public static boolean isShowSeaRegisterDialog() {
        return PreferenceHelper.readBoolean(context, "sdk_config", "show_sea_register_dialog", true);
    }

    /** The close notice with this id has been shown; getLastNoticeId gives it back. */
    public static void setLastNoticeId(int noticeId) {
        PreferenceHelper.write(context, "sdk_config", "notice_id", noticeId);
    }
}
