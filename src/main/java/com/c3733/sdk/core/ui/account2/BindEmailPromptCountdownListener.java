/*
 * Relays each countdown tick to the send-code button by posting a BindEmailPromptCountdownTask
 * that runs 300 ms later on that view.
 */
package com.c3733.sdk.core.ui.account2;

import com.c3733.sdk.core.countdown.CountdownListener;

final class BindEmailPromptCountdownListener implements CountdownListener // 验证码的倒计时展示
{
	final BindEmailPromptView owner;

	BindEmailPromptCountdownListener(BindEmailPromptView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onCountdownTick(int countdown)
	{
		owner.sendCodeButton.postDelayed(new BindEmailPromptCountdownTask(this, countdown), 300);
	}
}
