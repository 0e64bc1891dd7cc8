/*
 * Applies one countdown value to BindEmailPromptView's send-code button. A value of zero
 * re-enables the button with the send label; any other value disables it and formats the value
 * into the resend label.
 */
package com.c3733.sdk.core.ui.account2;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.res.Strings;

final class BindEmailPromptCountdownTask implements Runnable
{
	private BindEmailPromptCountdownListener owner;
	private int countdown;

	BindEmailPromptCountdownTask(BindEmailPromptCountdownListener owner, int countdown)
	{
		this.owner = owner;
		this.countdown = countdown;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public final void run()
	{
		// If the view has no button, the task does nothing.
		if (owner.owner.sendCodeButton != null)
		{
			if (countdown == 0)
			{
				owner.owner.sendCodeButton.setEnabled(true);
				owner.owner.sendCodeButton.setText(Strings.SEND_CODE);
			}
			else
			{
				owner.owner.sendCodeButton.setEnabled(false);
				owner.owner.sendCodeButton.setText(String.format(Strings.RESEND_COUNTDOWN, countdown));
			}
		}
	}
}
