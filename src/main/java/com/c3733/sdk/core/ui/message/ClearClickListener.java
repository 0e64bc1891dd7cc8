package com.c3733.sdk.core.ui.message;

import android.view.View;

import com.c3733.sdk.core.net.SdkApi;

/**
 * Asks the server to mark all comments read. The UI changes only in ClearCallback, after the
 * server answers with success.
 */
final class ClearClickListener implements View.OnClickListener {
    final MessageCenterView owner;

    ClearClickListener(MessageCenterView messageCenterView) {
        this.owner = messageCenterView;
    }

    @Override
    public final void onClick(View v) {
        SdkApi.setCommentRead(new ClearCallback(this));
    }


}
