package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.widget.OnRetryListener;

/**
 * Grid retry hook; it reruns loadData on the owning FloatPage.
 */
final class RetryListener
        implements OnRetryListener
{
    private FloatPage owner;

    RetryListener(FloatPage floatPage)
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
