package com.game.sdk.core;

import com.c3733.sdk.core.widget.dialog.TouTiaoDialogCallback;

final class DialogCancelListener implements TouTiaoDialogCallback {
    
	@Override
	public final void onDismiss(boolean isRemindTomorrow) {
		if (isRemindTomorrow) {
			SdkConfig.saveTouTiaoShownDate();
		}
	}
}
