/*
 * Long-press handler for the log list that copies the pressed entry's message to the clipboard
 * through ClipboardUtil and then shows a confirmation toast.
 */
package com.c3733.sdk.core.widget;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.ClipboardUtil;

final class CopyListener implements AdapterView.OnItemLongClickListener {

    private LogPanel panel;

    CopyListener(LogPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // position indexes panel.logs directly, the same mapping LogAdapter uses for rows.
        LogEntry entry = (LogEntry) panel.logs.get(position);
        ClipboardUtil.copy(panel.getContext(), entry.message);
        ToastUtil.show("Copied!!");
        // Returning true consumes the long press so no item click follows it.
        return true;
    }
}
