package com.c3733.sdk.core.screenrecord.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.UploadCallback;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.ScreenRecordActivity;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.util.SdkLauncher;

import java.io.File;

/**
 * Records the game's screen: the system asks the player's consent (MediaProjection), the device's
 * recorder writes the capture to a file, and when the recording stops the file goes to the upload
 * server (SdkApi.uploadVideo) and joins the sub-account's videos (SdkApi.uploadXiaohaoVideo). The
 * float menu's record button starts a recording, or stops the one in progress.
 */
public final class ScreenRecorder {

    private static ScreenRecorder instance;
    private MediaProjection projection;
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private File file;

    public static synchronized ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    /**
     * Asks the player's consent to record (ScreenRecordActivity), or stops the recording in
     * progress.
     */
    public void startRecord() {
        if (recorder != null) {
            stopRecord();
            return;
        }
        SdkLauncher.startProxyActivity(GameSDK.defaultSDK().getActivityContext(), ScreenRecordActivity.class);
    }

    /**
     * The consent screen's answer: granted, the capture goes to the recorder's file.
     */
    public void onConsent(Activity activity, int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        projection = resultCode == Activity.RESULT_OK ? manager.getMediaProjection(resultCode, data) : null;
        if (projection == null) {
            ToastUtil.show(Strings.RECORD_DENIED);
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // encoders want even sizes
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "screen_record.mp4");
        try {
            recorder = new MediaRecorder();
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(file.getPath());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(width, height);
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            recorder.prepare();
            // the system may end the capture itself (another capture, the screen off)
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopRecord();
                }
            }, new Handler(Looper.getMainLooper()));
            display = projection.createVirtualDisplay("sdk_record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
            ToastUtil.show(Strings.RECORD_STARTED);
        } catch (Exception e) {
            Logger.logException(e);
            release();
            ToastUtil.show(Strings.RECORD_FAILED);
        }
    }

    /**
     * Ends the recording and uploads its file.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written
            recorded = false;
        }
        release();
        if (!recorded || !file.exists()) {
            ToastUtil.show(Strings.RECORD_FAILED);
            return;
        }
        ToastUtil.show(Strings.RECORD_UPLOADING);
        SdkApi.uploadVideo(file, new UploadCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (!response.isSuccess()) {
                    ToastUtil.show(response.getMessage());
                    return;
                }
                SdkApi.uploadXiaohaoVideo(response.getString("url"), new ApiCallback() {
                    @Override
                    public void onSuccess(ApiResponse added) {
                        ToastUtil.show(added.isSuccess() ? Strings.RECORD_UPLOADED : added.getMessage());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.show(message);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    private void release() {
        MediaRecorder r = recorder;
        recorder = null;
        if (r != null) {
            r.release();
        }
        if (display != null) {
            display.release();
            display = null;
        }
        if (projection != null) {
            MediaProjection p = projection;
            projection = null;
            p.stop();
        }
    }
}
