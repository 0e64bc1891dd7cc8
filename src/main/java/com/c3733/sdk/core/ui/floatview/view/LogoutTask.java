/*
 * Runnable that calls CoreApi logout; UserCenterView.logout posts it on the main thread after a
 * 500 ms delay.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.game.sdk.core.CoreApi;

final class LogoutTask
        implements Runnable
{

    private UserCenterView owner;

    LogoutTask(UserCenterView view)
    {
        owner = view;
    }

    public final void run()
    {
        CoreApi.getCoreApi().logout();
    }
}
