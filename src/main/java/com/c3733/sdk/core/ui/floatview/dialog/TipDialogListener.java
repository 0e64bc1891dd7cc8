package com.c3733.sdk.core.ui.floatview.dialog;

/**
 * Told which button of a TipDialog was pressed; the dialog closes itself either way.
 */
public interface TipDialogListener {

    void onLeftClick();

    void onRightClick();
}
