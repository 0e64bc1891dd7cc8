package com.c3733.sdk.core.widget.dialog;

/**
 * Told when a start-up dialog (the news or the activity dialog) closes, and whether the player
 * asked not to see it again until tomorrow.
 */
public interface ActivityDialogCallback {

    void onDismiss(boolean isRemindTomorrow);
}
