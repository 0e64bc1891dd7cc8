package com.c3733.sdk.core.widget.dialog;

import android.content.Context;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.dialog.TipDialog;
import com.c3733.sdk.core.util.InfoDialogContent;

/**
 * A notice: the title and message of an InfoDialogContent, with one button that closes it.
 */
public final class InfoDialog {
    private final Context context;
    private InfoDialogContent info;

    public InfoDialog(Context context) {
        this.context = context;
    }

    public InfoDialog setInfo(InfoDialogContent info) {
        this.info = info;
        return this;
    }

    public void show() {
        new TipDialog(context).show(info.title, info.message, Strings.confirm, "", null);
    }
}
