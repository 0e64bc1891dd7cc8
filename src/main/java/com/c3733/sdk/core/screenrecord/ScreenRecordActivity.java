package com.c3733.sdk.core.screenrecord;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.c3733.sdk.core.screenrecord.utils.ScreenRecorder;
import com.game.sdk.core.BaseActivity;

/**
 * Run by the SDKActivity proxy: shows the system's screen-capture consent and hands the answer to
 * ScreenRecorder.
 */
public final class ScreenRecordActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        getActivity().startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            ScreenRecorder.getInstance().onConsent(getActivity(), resultCode, data);
            finish();
        }
    }
}
