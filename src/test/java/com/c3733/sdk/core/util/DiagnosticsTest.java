/*
 * Robolectric tests cover SDK diagnostics and launch helpers against the stub server: crash
 * capture and its report at the next start, the debug log file and console, and widget edge cases.
 * They also cover screen recording and upload, the APK download and install-permission flow,
 * opening the box app by deep link or else downloading it, and a sweep of SdkApi calls. Before
 * each test, player saves the default uncaught-exception handler, adds one account and logs out,
 * and restoreHandler puts the saved handler back afterwards. Tests call init themselves, because
 * some of them must set things up before it. reply records every callback in heard as "name:ok",
 * "name:" plus the server message, or "name:failed:" plus the message, and next takes the
 * application's next started activity.
 */
package com.c3733.sdk.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SDKActivity;
import com.c3733.sdk.SdkTestSupport;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.BoxUrls;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.ScreenRecordActivity;
import com.c3733.sdk.core.ui.apk.InstallApkPermissionActivity;
import com.c3733.sdk.core.widget.LogEntry;
import com.c3733.sdk.core.widget.LogPanel;
import com.c3733.sdk.core.widget.RoundedWebView;
import com.c3733.sdk.core.widget.ViewStack;
import com.c3733.sdk.core.widget.dialog.ConfirmDialog;
import com.game.sdk.core.SdkConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest extends SdkTestSupport {

    /**
     * Package name that installBox registers and that the deep-link intents must target.
     */
    private static final String BOX = "com.platform.box";
    private final List<String> heard = new ArrayList<>();
    private JSONObject account;
    /**
     * Saved before any test changes it, because init chains onto whatever handler is installed at
     * that moment.
     */
    private Thread.UncaughtExceptionHandler before;

    @Before
    public void player() throws Exception {
        before = Thread.getDefaultUncaughtExceptionHandler();
        server.settings.put("is_hw", true);
        account = server.accounts.add("player1", "secret1");
        // Clears any login left from earlier tests, so every test begins logged out.
        GameSDK.defaultSDK().logout();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private ApiCallback reply(final String name) {
        return new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A reply the server refused still arrives here, so its message is recorded
                // instead of ":ok".
                heard.add(name + (response.isSuccess() ? ":ok" : ":" + response.getMessage()));
            }

            @Override
            public void onFailure(int code, String message) {
                // The "failed" marker tells local or transport failures apart from refusals by the
                // server.
                heard.add(name + ":failed:" + message);
            }
        };
    }

    private static Intent next() {
        // Each call consumes one started intent, so repeated calls walk the queue and end with
        // null.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCrashIsKeptAndReportedAtTheNextStartWhileTheGamesHandlerRuns() throws Exception {
        final List<Throwable> gameHandler = new ArrayList<>();
        // The game's handler is installed before init, so the SDK's handler wraps it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> gameHandler.add(e));
        init(server.baseUrl(), "1001");
        IllegalStateException crash = new IllegalStateException("boom in level 3");
        // Calls the SDK's handler. It passes the crash on to the game's handler and reports
        // nothing yet.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, gameHandler.get(0));
        assertTrue(server.session.crashReports.isEmpty());

        // The next init sends the stored crash as an sdkError report, with its text, time and
        // device figures.
        init(server.baseUrl(), "1001");
        await(() -> !server.session.crashReports.isEmpty());
        JSONObject report = server.session.crashReports.get(0);
        assertEquals("sdkError", report.getString("action"));
        assertTrue(report.getString("crash_info").contains("boom in level 3"));
        assertTrue(report.getLong("crash_time") > 0);
        assertTrue(report.has("ram_avail_bytes") && report.has("disk_avail_bytes") && report.has("battery_avail_rate"));
        // Sending the report does not run the game's handler again.
        assertEquals(1, gameHandler.size());

        // once the server has it, it is not sent again
        await(() -> activity.getSharedPreferences("sdk_crash", 0).getString("pending", null) == null);
        init(server.baseUrl(), "1001");
        // Gives a third init time to send anything, so the count of 1 shows that nothing was
        // resent.
        Thread.sleep(200);
        assertEquals(1, server.session.crashReports.size());
    }

    @Test
    public void debugLogGoesToItsFileAndConsoleAndIsSentWhenTheConsoleCloses() throws Exception {
        // With debug logging on, init shows the console, and Logger writes each line to
        // files/sdk_log.txt as level letter, tag and message.
        SdkConfig.setDebugShowLog(true);
        Logger.enabled = true;
        init(server.baseUrl(), "1001");
        assertTrue(DebugConsole.getInstance().isShowing());
        Logger.info("game", "第一关开始");
        File file = new File(activity.getFilesDir(), "sdk_log.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("I/game: 第一关开始"));

        LogPanel panel = null;
        // Keeps the last LogPanel among the views attached to the activity's window manager.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            panel = v instanceof LogPanel ? (LogPanel) v : panel;
        }
        ListView lines = (ListView) find(panel, v -> v instanceof ListView);
        assertTrue(lines.getAdapter().getCount() > 0);
        // A long press on the newest row copies that row's message, without its tag, to the
        // clipboard.
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, lines.getAdapter().getCount() - 1, 0);
        android.content.ClipboardManager clip = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("第一关开始", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(withText(panel, Strings.logClear));
        // a reply that lands after the tap may log a line of its own
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            assertNotEquals("第一关开始", ((LogEntry) lines.getAdapter().getItem(i)).message);
        }

        // Closing the console also turns Logger off and uploads the log file to upload/log with
        // type sdka. The file is deleted once the upload is done.
        click(withText(panel, Strings.close));
        assertFalse(DebugConsole.getInstance().isShowing());
        assertFalse(Logger.enabled);
        await(() -> !server.session.uploads.isEmpty());
        JSONObject upload = server.session.uploads.get(0);
        assertEquals("upload/log", upload.getString("path"));
        assertEquals("sdka", upload.getJSONObject("fields").getString("type"));
        assertTrue(upload.getInt("size") > 0);
        await(() -> !file.exists());
    }

    @Test
    public void theDebugConsoleClosesWithItsActivity() throws Exception {
        init(server.baseUrl(), "1001");
        org.robolectric.android.controller.ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // The console is tied to the activity it was shown on. Destroying another activity leaves
        // it open, and destroying that activity closes it and removes the LogPanel.
        DebugConsole.getInstance().show(game.get());
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertTrue(DebugConsole.getInstance().isShowing());
        game.destroy();
        assertFalse(DebugConsole.getInstance().isShowing());
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.get().getWindowManager())).getViews()) {
            assertFalse(v instanceof LogPanel);
        }
    }

    @Test
    public void missingImagesAndEdgeCasesOfTheWidgetsDoNotCrash() throws Exception {
        // Asking for an image that does not exist yields null instead of throwing.
        assertNull(ResourceCache.getDrawable("no_such_image"));
        RoundedWebView web = new RoundedWebView(activity);
        // Measuring, laying out and drawing at 100 by 100 runs the web view's drawing path on a
        // real bitmap.
        web.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        web.layout(0, 0, 100, 100);
        web.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        android.widget.FrameLayout box = new android.widget.FrameLayout(activity);
        ViewStack pages = new ViewStack(box);
        // Going back from the only page empties the stack and removes the view from its container.
        pages.push(new View(activity));
        pages.goBack();
        assertNull(pages.current());
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void theRecordButtonRecordsAfterConsentAndUploadsTheVideo() throws Exception {
        init(server.baseUrl(), "1001");
        loginAs("player1", "secret1");
        View menu = openFloatMenu();
        // Lets delayed main-thread work from opening the menu run before the record button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(withText(menu, Strings.BTN_RECORD));

        // The tap starts SDKActivity as a proxy for ScreenRecordActivity, which asks the system
        // for capture consent.
        Intent proxy = next();
        assertEquals(ScreenRecordActivity.class.getName(), proxy.getStringExtra("proxy_type"));
        SDKActivity host = Robolectric.buildActivity(SDKActivity.class, proxy).setup().get();
        Intent consent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertTrue(consent.getComponent().getClassName().contains("MediaProjectionPermissionActivity"));
        // Granting consent starts recording, toasts RECORD_STARTED and finishes the proxy.
        shadowOf(host).receiveResult(consent, Activity.RESULT_OK, grantedCapture());
        assertEquals(Strings.RECORD_STARTED, lastToast());
        assertTrue(host.isFinishing());

        // what the device's recorder wrote
        File video = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "screen_record.mp4");
        // Writes eight bytes where the recorder's output is expected, so the upload size can be
        // checked exactly.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A second tap stops recording and uploads the file under the field "video"; the stub
        // reports a size of 8.
        click(withText(openFloatMenu(), Strings.BTN_RECORD));
        await(() -> Strings.RECORD_UPLOADED.equals(lastToast()));
        JSONObject upload = server.session.uploads.get(0);
        assertEquals("video", upload.getString("field"));
        assertEquals(8, upload.getInt("size"));

        // The uploaded video is listed for the account's first sub-account, with the URL from the
        // upload.
        String xhId = server.accounts.subAccounts(account).getJSONObject(0).getString("xh_id");
        SdkApi.fetchXiaohaoVideos(1, reply("videos"));
        await(() -> !heard.isEmpty());
        JSONObject listed = account.getJSONArray("videos").getJSONObject(0);
        assertEquals(upload.getString("url"), listed.getString("video_url"));
        assertEquals(xhId, listed.getString("xh_id"));
        // Deleting the listed video by its id succeeds and leaves the account's list empty.
        SdkApi.deleteVideo(listed.getString("id"), reply("delete"));
        await(() -> heard.size() == 2);
        assertEquals("delete:ok", heard.get(1));
        assertEquals(0, account.getJSONArray("videos").length());
    }

    /** The capture the system grants after the player's consent (its projection is the device's). */
    private static Intent grantedCapture() throws Exception {
        // The interface is loaded by name and implemented by a reflection proxy that answers true
        // for boolean methods, 0 for int methods and null otherwise.
        Class<?> type = Class.forName("android.media.projection.IMediaProjection");
        final Object projection = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        // The binder returns the proxy from queryLocalInterface, so code reading the extra gets
        // the proxy in-process.
        android.os.Binder binder = new android.os.Binder() {
            @Override
            public android.os.IInterface queryLocalInterface(String descriptor) {
                return (android.os.IInterface) projection;
            }
        };
        return new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
    }

    @Test
    public void aFinishedDownloadGoesToTheInstallerOnceInstallsAreAllowed() throws Exception {
        init(server.baseUrl(), "1001");
        // With the box app absent, opening it enqueues a download of BoxUrls.getDownloadUrl.
        SdkLauncher.openDefaultApp();
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = 0;
        // Scans download ids upward from 0 until the request that was just enqueued turns up.
        while (shadowOf(downloads).getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse(BoxUrls.getDownloadUrl()), shadowOf(request).getUri());
        File apk = new File(shadowOf(request).getDestination().getPath());
        // Writes a few bytes at the request's destination, so a file exists when completion is
        // announced.
        Files.write(apk.toPath(), new byte[] {'P', 'K', 3, 4});

        // The completion broadcast for that id starts the install-permission proxy with the file's
        // path.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent proxy = next();
        assertEquals(InstallApkPermissionActivity.class.getName(), proxy.getStringExtra("proxy_type"));
        assertEquals(apk.getPath(), proxy.getStringExtra(InstallApkPermissionActivity.PATH));

        SDKActivity host = Robolectric.buildActivity(SDKActivity.class, proxy).setup().get();
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        // Install permission is granted before the result comes back. The installer still starts
        // on RESULT_CANCELED, because the outcome follows the permission, not the result code.
        shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(host).receiveResult(ask, Activity.RESULT_CANCELED, null);
        Intent installer = installer();
        // The installer gets an APK-typed content URI from the SDK's file provider, with read
        // permission granted.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.c3733.sdk.fileProvider/downloads/" + apk.getName(), installer.getDataString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(host.isFinishing());
    }

    @Test
    public void aRefusedInstallPermissionIsToasted() throws Exception {
        init(server.baseUrl(), "1001");
        // A path in the cache dir is passed, and the permission stays refused, so the flow stops
        // with a toast before any installer starts.
        Intent proxy = new Intent(activity, SDKActivity.class).putExtra("proxy_type", InstallApkPermissionActivity.class.getName())
                .putExtra(InstallApkPermissionActivity.PATH, new File(activity.getCacheDir(), "box.apk").getPath());
        SDKActivity host = Robolectric.buildActivity(SDKActivity.class, proxy).setup().get();
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(Strings.INSTALL_PERMISSION_DENIED, lastToast());
        assertNull(installer());
        assertTrue(host.isFinishing());
    }

    /** The next intent started for the system installer, or null. */
    private static Intent installer() {
        // Drains started intents until it reaches the first ACTION_VIEW one. Intents before it are
        // discarded.
        for (Intent started = next(); started != null; started = next()) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void theBoxAppOpensByDeepLinkWhenInstalledElseItIsDownloaded() throws Exception {
        init(server.baseUrl(), "1001");
        // Without the box app, the deep-link request becomes a download, so the request count goes
        // to 1.
        SdkLauncher.openGameActionWithParam(activity, "20006000", 2, "gift");
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Opening the game centre with true shows a confirm dialog and adds no second download, as
        // the final count of 1 shows.
        SdkLauncher.openGameCenter(activity, 2, true);
        withText(dialogWith(ConfirmDialog.class), Strings.confirmTitle);

        // With version 5000 installed, requests go to the box package as a3733 deep links: action
        // requests carry the game id, index, action and a millis stamp, and openUrl passes the
        // address as the url parameter.
        installBox(5000);
        SdkLauncher.openGameActionWithParam(activity, "20006000", 2, "gift");
        Intent open = next();
        assertEquals(BOX, open.getPackage());
        assertTrue(open.getDataString().startsWith("a3733://action?gameId=20006000&index=2&action=gift&millis="));
        SdkLauncher.openUrl(activity, "https://h.example/p?a=1&b=2");
        assertEquals("https://h.example/p?a=1&b=2", next().getData().getQueryParameter("url"));
        SdkLauncher.openGameCenter(activity, 2, true);
        assertTrue(next().getDataString().startsWith("a3733://launch?gameName="));

        // Reinstalled at version 1000, the box is too old for the action, and VERSION_TOO_LOW is
        // toasted.
        installBox(1000);
        SdkLauncher.openGameActionWithParam(activity, "20006000", 2, "gift");
        assertEquals(Strings.VERSION_TOO_LOW, lastToast());

        // Once reaching the box is disabled, the request is toasted as unavailable and starts no
        // new download.
        SdkConfig.setCanNotGoToBox(1);
        SdkLauncher.openGameAction(activity, "20006000", 0);
        assertEquals(Strings.BOX_UNAVAILABLE, lastToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    private void installBox(int versionCode) {
        PackageInfo box = new PackageInfo();
        box.packageName = BOX;
        // The version code is what the SDK compares when deciding whether the box is new enough.
        box.versionCode = versionCode;
        box.applicationInfo = new android.content.pm.ApplicationInfo();
        box.applicationInfo.packageName = BOX;
        shadowOf(activity.getPackageManager()).installPackage(box);
        ResolveInfo link = new ResolveInfo();
        link.activityInfo = new android.content.pm.ActivityInfo();
        link.activityInfo.packageName = BOX;
        link.activityInfo.name = BOX + ".Main";
        // The box must resolve both the a3733 VIEW intent and its launcher intent for the SDK to
        // treat it as able to open links.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("a3733://launch")), link);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(BOX);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, link);
    }

    @Test
    public void boundPhonesEmailCodesAndTheCouponBalanceFollowWhatTheServerHolds() throws Exception {
        // The stored mobile makes checkMobileBound answer "true" for that number and "false" for
        // any other number.
        account.put("mobile", "13800000001");
        server.settings.put("use_email_code", 0);
        init(server.baseUrl(), "1001");
        assertEquals("true", ask(cb -> SdkApi.checkMobileBound("13800000001", cb)).getData());
        assertEquals("false", ask(cb -> SdkApi.checkMobileBound("13800000002", cb)).getData());

        // The coupon's receivable count follows what the stub holds: 0 at first, 1 after adding
        // one coupon.
        assertEquals(0, ask(SdkApi::fetchAdAndCoupon).getJsonObject("coupon").getInt("receivable_count"));
        server.content.addCoupon("10", "满100可用", "", 0, 7);
        assertEquals(1, ask(SdkApi::fetchAdAndCoupon).getJsonObject("coupon").getInt("receivable_count"));

        // with email codes off, the register page hides its code row and the server registers without one
        GameSDK.defaultSDK().login(activity, new com.c3733.sdk.listener.OnLoginListener() {
            @Override
            public void loginSuccess(com.c3733.sdk.listener.LoginCallback callback) {
                heard.add("login");
            }

            @Override
            public void loginCancel() {
            }
        });
        click(withText(dialogView(), Strings.welcomeLogin));
        View tabs = dialogWith(com.c3733.sdk.core.ui.login.LoginView.class);
        tap(withText(find(tabs, v -> v instanceof com.c3733.sdk.core.ui.account2.LoginPanel), Strings.REGISTER));
        View form = find(tabs, v -> v instanceof com.c3733.sdk.core.ui.account2.EmailRegisterView);
        // Waits for the register form's info request, then sleeps and idles so the reply has been
        // applied before the code row is checked.
        await(() -> server.lastRequest("api/user/regByEmailInfo") != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // With email codes off, the form shows no send-code text.
        assertNull(search(form, v -> v instanceof android.widget.TextView && Strings.sendCode.equals(((android.widget.TextView) v).getText().toString())));
        withHint(form, Strings.emailHint).setText("fan@qq.com");
        withHint(form, Strings.passwordHint).setText("mail123");
        withHint(form, Strings.confirmPasswordHint).setText("mail123");
        // Submitting registers without a code: the request's code is empty, and the game's login
        // callback fires.
        click(withText(form, Strings.submit));
        await(() -> heard.contains("login"));
        assertEquals("", server.lastRequest("sdk/registerEmail.php").optString("code"));
    }

    @Test
    public void theRemainingCallsSendTheirRequestAndHandOnTheReply() throws Exception {
        init(server.baseUrl(), "1001");
        SdkApi.authorizeLogin(server.session.authCodeFor(account), reply("authorize"));
        SdkApi.initTracking(reply("tracking"));
        SdkApi.fetchAdAndCoupon(reply("adAndCoupon"));
        // reportActivity takes no callback, so four callbacks are expected from the other four
        // calls.
        SdkApi.reportActivity("open_menu", "tab=1");
        // While logged out, closeOrder fails locally with loginRequired instead of reaching the
        // server.
        SdkApi.closeOrder("SO1", reply("closeLoggedOut"));
        await(() -> heard.size() == 4);
        assertTrue(heard.contains("authorize:ok"));
        assertTrue(heard.contains("tracking:ok"));
        assertTrue(heard.contains("adAndCoupon:ok"));
        assertTrue(heard.contains("closeLoggedOut:failed:" + Strings.loginRequired));
        await(() -> !server.session.behaviourReports.isEmpty());
        assertEquals("open_menu", server.session.behaviourReports.get(0).getString("activity"));

        loginAs("player1", "secret1");
        heard.clear();
        SdkApi.submitUserInfo("dev-1", "", "oaid-1", "aid-1", reply("device"));
        SdkApi.submitComment("g1", null, null, "好玩", true, false, reply("comment"));
        await(() -> heard.size() == 2);
        // The two boolean flags reach the server as the strings "true" and "false".
        assertEquals("true", server.lastRequest("api/comment/submit").getString("isQuick"));
        assertEquals("false", server.lastRequest("api/comment/submit").getString("installed"));
        SdkApi.fetchComments("g1", "3", "new", 1, 20, reply("comments"));
        SdkApi.loadGameNews(1, 20, 2, reply("news"));
        SdkApi.supportResource("1", "0", reply("support"));
        SdkApi.fetchReplies("1", "g1", "0", "new", 1, 20, reply("replies"));
        SdkApi.markPushRead("42", reply("pushRead"));
        SdkApi.checkMobileBound("13800000000", reply("mobile"));
        SdkApi.closeOrder("SO404", reply("close"));
        // The two earlier replies plus seven new ones make 9. An unknown order id closes with the
        // server's message as the recorded text.
        await(() -> heard.size() == 9);
        assertTrue(heard.containsAll(java.util.Arrays.asList("device:ok", "comment:ok", "comments:ok", "support:ok",
                "replies:ok", "close:订单不存在", "news:ok")));
        assertEquals("3", server.lastRequest("api/comment/comments").getString("classId"));
        assertEquals("2", server.lastRequest("api/news/gameNewsList").getString("type"));
        assertEquals("oaid-1", account.getJSONObject("device").getString("oaid"));
        assertEquals(1, server.session.comments.get(0).getInt("support"));
        // markPushRead and checkMobileBound are not in the list above, so their requests are
        // checked on the stub instead.
        assertNotNull(server.lastRequest("api/user/pushMsgRead"));
        assertEquals("13800000000", server.lastRequest("api/user/hasMobile").getString("keyword"));
    }
}
