package com.c3733.sdk.core.ui.adapter;

import android.view.View;

/**
 * Tells the record adapter's listener that its empty row was tapped.
 */
final class EmptyClickListener
        implements View.OnClickListener
{
    private RecordAdapter adapter;

    EmptyClickListener(RecordAdapter recordAdapter)
    {
        adapter = recordAdapter;
    }

    @Override
    public final void onClick(View view)
    {
        if (adapter.listener != null)
        {
            adapter.listener.onEmptyClick();
        }
    }
}
