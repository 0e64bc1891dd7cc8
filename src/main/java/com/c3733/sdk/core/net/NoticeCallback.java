package com.c3733.sdk.core.net;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.core.widget.dialog.ScrollMessageDialog;
import com.game.sdk.core.SdkConfig;

import org.json.JSONObject;

/**
 * The reply of the SDK notice request (sdk/notice2.php): the platform's current notice
 * {id, title, content}, shown once per id over the game.
 */
final class NoticeCallback extends ApiCallback {

    private final Context context;

    NoticeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            show(context, response.getDataJson());
        }
    }

    /**
     * Shows the notice unless one with its id was shown before (SdkConfig's showed notice ids);
     * false when it was not shown.
     */
    static boolean show(Context context, JSONObject notice) {
        String id = notice == null ? "" : notice.optString("id");
        String showed = SdkConfig.getShowedNoticeIds();
        if (id.isEmpty() || notice.optString("content").isEmpty() || ("," + showed + ",").contains("," + id + ",")
                || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        SdkConfig.setShowedNoticeIds(showed.isEmpty() ? id : showed + "," + id);
        new ScrollMessageDialog(context).setMessage(notice.optString("content")).show();
        return true;
    }
}
