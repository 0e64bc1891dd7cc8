/*
 * Records the shown date when the activity tip closes by remind tomorrow; a plain close records
 * nothing.
 */
package com.game.sdk.core;

import com.c3733.sdk.core.widget.dialog.ActivityDialogCallback;

final class ActivityTipDismissListener implements ActivityDialogCallback {
    
	@Override
	public final void onDismiss(boolean isRemindTomorrow) {
		if (isRemindTomorrow) {
			SdkConfig.saveActivityShownDate();
		}
	}
}
