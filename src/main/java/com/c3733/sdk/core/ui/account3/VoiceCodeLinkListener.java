/*
 * Any tapped link in the voice-code text calls sendVerifyCode(true); the URL itself is ignored.
 */
package com.c3733.sdk.core.ui.account3;

import com.c3733.sdk.core.util.LinkListener;

final class VoiceCodeLinkListener implements LinkListener {
    private PhoneLoginView owner;

    VoiceCodeLinkListener(PhoneLoginView view) {
        owner = view;
    }

    @Override
    public void onLinkClick(String url) {
        owner.sendVerifyCode(true);
    }
}
