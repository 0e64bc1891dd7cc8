/*
 * When an untitled web page finishes, pops it off the user-center stack, but only if a page lies
 * beneath it.
 */
package com.c3733.sdk.core.ui.floatview.view;

final class PageFinishCallback
        implements ViewCallback
{

    private UserCenterView owner;

    PageFinishCallback(UserCenterView view)
    {
        owner = view;
    }

    public final void onFinish()
    {
        if (owner.panelManager.canGoBack())
            owner.popPage();
    }
}
