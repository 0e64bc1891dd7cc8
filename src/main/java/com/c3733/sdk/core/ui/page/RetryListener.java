package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.widget.OnRetryListener;

/**
 * Grid retry hook; it reruns loadData on the owning ToolboxPage.
 */
final class RetryListener
        implements OnRetryListener
{
    private ToolboxPage owner;

    RetryListener(ToolboxPage floatPage)
    {
        super();
        owner = floatPage;
    }

    @Override
    public final void onRetry()
    {
        owner.loadData();
    }
}
