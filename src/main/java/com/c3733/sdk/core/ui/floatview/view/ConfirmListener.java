/*
 * Callback pair a ConfirmView invokes for its cancel and confirm buttons.
 */
package com.c3733.sdk.core.ui.floatview.view;

public interface ConfirmListener {
    void onCancel();
    void onConfirm();
}
