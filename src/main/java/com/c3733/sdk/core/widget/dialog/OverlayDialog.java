package com.c3733.sdk.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A borderless dialog that shows one of the SDK's views over the game. Mode 0 gives the view the
 * whole screen with nothing behind it dimmed (panels that lay themselves out); mode 1, the
 * default, wraps the view at its gravity (the centre unless set) over a dimmed game.
 */
public class OverlayDialog extends Dialog {

    private int mode = 1;
    private int gravity = Gravity.CENTER;

    public OverlayDialog(Context context) {
        this(context, true, null);
    }

    /**
     * The key listener, when given, sees the keys first (back included).
     */
    public OverlayDialog(Context context, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        if (keyListener != null) {
            setOnKeyListener(keyListener);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        applyWindow();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        applyWindow();
    }

    /**
     * Puts the view in the dialog and shows it.
     */
    public void showView(View view) {
        setContentView(view);
        show();
    }

    @Override
    public void show() {
        applyWindow();
        super.show();
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
        if (mode == 0) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.4f);
        }
    }
}
