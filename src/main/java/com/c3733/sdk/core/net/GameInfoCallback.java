package com.c3733.sdk.core.net;

import android.text.TextUtils;

import com.game.sdk.core.SdkConfig;

/**
 * Takes the game's id from the game info, when init gave none.
 */
final class GameInfoCallback extends ApiCallback {

    @Override
    public void onSuccess(ApiResponse response) {
        String id = response.getString("id");
        if (response.isSuccess() && !TextUtils.isEmpty(id)) {
            SdkConfig.getInstance().gameId = id;
        }
    }
}
