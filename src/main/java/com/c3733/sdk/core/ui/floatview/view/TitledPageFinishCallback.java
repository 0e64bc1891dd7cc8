/*
 * Pops a finished titled page the same way; popPage then refreshes the host once the stack is back
 * at root, because openPage flagged a refresh.
 */
package com.c3733.sdk.core.ui.floatview.view;

final class TitledPageFinishCallback
        implements ViewCallback
{

    private UserCenterView owner;

    TitledPageFinishCallback(UserCenterView view)
    {
        owner = view;
    }

    public final void onFinish()
    {
        if (owner.panelManager.canGoBack())
            owner.popPage();
    }
}
