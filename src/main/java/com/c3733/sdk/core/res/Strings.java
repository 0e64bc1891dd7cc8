package com.c3733.sdk.core.res;

/**
 * The SDK's UI text.
 */
public final class Strings {

    public static String loginRequired = "请先登录";
    public static String notLoggedIn = "当前未登录";
    public static String networkError = "网络连接失败，请稍后重试";
    public static String responseError = "服务器返回数据异常";
    public static String initFailed = "初始化失败";
    public static String closeNoticeTitle = "停服公告";
    public static String closeNoticeMessage = "本游戏即将停止运营，感谢您的陪伴。";
    public static String confirm = "确定";
    public static String cancel = "取消";
    public static String VERSION_TOO_LOW = "盒子版本过低，请升级后再试";
    public static String LAUNCH_FAILED = "打开失败";
    public static String BOX_UNAVAILABLE = "暂时无法前往盒子";
    public static String EMPTY_URL = "链接为空";
    public static String confirmTitle = "温馨提示";
    public static String confirmTip = "您还没有安装游戏盒子，下载后即可使用";
    public static String confirmAction = "前往下载";
    public static String close = "关闭";
    public static String loading = "加载中…";
}
