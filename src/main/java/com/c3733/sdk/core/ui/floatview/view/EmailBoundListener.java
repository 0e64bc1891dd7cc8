/*
 * Rebuilds the owning user center's menu after an email bind succeeds, reaching it through the
 * wrapped menu click listener.
 */
package com.c3733.sdk.core.ui.floatview.view;

import com.c3733.sdk.core.util.callback.OnBoundListener;

final class EmailBoundListener
        implements OnBoundListener
{

    private MenuClickListener parent;

    EmailBoundListener(MenuClickListener listener)
    {
        parent = listener;
    }

    public final void onBound()
    {
        parent.owner.refreshMenu();
    }
}
