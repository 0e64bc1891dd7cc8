package com.c3733.sdk.core.ui.floatview.dialog;

/**
 * Answer of the dialog that asks before the float ball is hidden.
 */
public interface HideListener {

    /**
     * The user confirmed. notTip: "don't ask again" was ticked.
     */
    void onHide(boolean notTip);

    void onCancel();
}
