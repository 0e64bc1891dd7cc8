/*
 * Asks the user to allow this app to install packages, then installs the APK whose path came in
 * the launching intent. onCreate stores the path and opens the system unknown-sources settings
 * page for this package under request code 1. On return, onActivityResult does one of three
 * things: it starts the package installer on that file, it opens the download page when building
 * or starting that intent throws, or it shows a denial toast. It closes the activity in every one
 * of these branches.
 */
package com.c3733.sdk.core.ui.apk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.game.sdk.core.BaseActivity;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.net.BoxUrls;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.AppUtils;

import java.io.File;

public class InstallApkPermissionActivity extends BaseActivity {

    public static String PATH = "path";

    /**
     * This is null when the launching intent is missing or lacks the extra. new File(null) then
     * throws inside the try, so the download page opens instead.
     */
    private String apkPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1: returning from the "install unknown apps" settings screen
        if (requestCode == 1) {
            // the settings screen gives no result of its own: the permission itself tells
            if (resultCode == RESULT_OK || getActivity().getPackageManager().canRequestPackageInstalls()) {
                Context context = getActivity();
                String path = apkPath;
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        // setFlags replaces all existing flags, so it must run before the addFlags
                        // call below or it would clear FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The authority is the package name plus ".fileProvider", so it must match
                        // the FileProvider this app declares. getUriForFile throws when the file
                        // lies outside that provider's paths, and that case ends in the catch.
                        Uri uri = FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileProvider",
                                new File(path));
                        intent.setDataAndType(uri,
                                "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    AppUtils.openLink(context, BoxUrls.getDownloadUrl(), null);
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(Strings.INSTALL_PERMISSION_DENIED);
            }
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        if (null != intent) {
            apkPath = intent.getStringExtra(PATH);
        }
        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
        Intent intentInstall = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        getActivity().startActivityForResult(intentInstall, 1);
    }

}
