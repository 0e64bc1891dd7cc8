package com.c3733.sdk.core.ui.login.guide;

import android.content.Context;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;

/**
 * The short guide a returning player sees after some logins: where the float ball leads.
 */
public final class GuideDialog {
    private final Context context;

    public GuideDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new TipDialog(context).show(Strings.guideTitle, Strings.guideMessage, Strings.confirm, "", null);
    }
}
