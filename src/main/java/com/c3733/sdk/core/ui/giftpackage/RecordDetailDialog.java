package com.c3733.sdk.core.ui.giftpackage;

import android.app.AlertDialog;
import android.content.Context;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.screenrecord.utils.RecordItem;

/**
 * Shows a taken card's code after it was copied: the card's name, its code and where to use it.
 */
public final class RecordDetailDialog {

    private final Context context;

    public RecordDetailDialog(Context context) {
        this.context = context;
    }

    public final void show(RecordItem item) {
        new AlertDialog.Builder(context)
                .setTitle(item.title)
                .setMessage(Strings.cardCodeLabel + "：" + item.code + "\n" + Strings.codeCopiedTip)
                .setPositiveButton(Strings.confirm, null)
                .show();
    }
}
