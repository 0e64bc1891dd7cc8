package com.c3733.sdk.core.widget.dialog;

import com.c3733.sdk.core.ui.floatview.view.ViewCallback;

/**
 * The untitled page in the float panel finished: the panel goes back a step, or closes.
 */
final class SingleActionCallback implements ViewCallback {

    private final FloatPanelDialog dialog;

    SingleActionCallback(FloatPanelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.goBack();
    }
}
