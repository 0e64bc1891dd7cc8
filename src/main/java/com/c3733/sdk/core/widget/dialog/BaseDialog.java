package com.c3733.sdk.core.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.c3733.sdk.core.util.DimenUtil;

/**
 * A centred dialog whose content a subclass builds in code. The content is built at the first
 * show and kept; close hides it until the next show.
 */
public abstract class BaseDialog {

    private final Context context;
    private Dialog dialog;
    private int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseDialog(Context context) {
        this.context = context;
    }

    protected abstract View createContentView(Context context);

    /**
     * In pixels; the height follows the content.
     */
    protected final void setContentWidth(int width) {
        contentWidth = width;
    }

    /**
     * A size drawn for a 750-px short side, in pixels of this screen.
     */
    protected final int px(int size) {
        return DimenUtil.scale(size);
    }

    public void show() {
        if (dialog == null) {
            View content = createContentView(context);
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // Set after show(), which installs the AlertDialog's own layout.
            dialog.setContentView(content, new FrameLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
