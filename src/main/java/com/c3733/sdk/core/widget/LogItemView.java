/*
 * One row of the log list: three stacked 12sp text views for time, tag and message, with 5dp
 * vertical padding. bind fills them from a LogEntry, hides the tag line when the tag is null and
 * colours the message by level.
 */
package com.c3733.sdk.core.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtil;

final class LogItemView extends LinearLayout {

    private LogPanel panel;
    private TextView timeView;
    private TextView tagView;
    private TextView messageView;

    public LogItemView(LogPanel panel, Context context) {
        super(context);
        this.panel = panel;

        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, DimenUtil.dpToPx(5f), 0, DimenUtil.dpToPx(5f));

        timeView = new TextView(context);
        timeView.setTextSize(12f);
        timeView.setTextColor(0xFFDA242A);
        addView(timeView);

        tagView = new TextView(context);
        tagView.setTextSize(12f);
        tagView.setTextColor(0xFF0188FB);
        addView(tagView);

        messageView = new TextView(context);
        messageView.setTextSize(12f);
        messageView.setTextColor(0xFF1C881B);
        addView(messageView);
    }

    public final void bind(LogEntry entry) {
        timeView.setText(entry.time);

        // Visibility is set on every bind, because a reused row may still show or hide the tag for
        // an earlier entry.
        if (entry.tag == null) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(entry.tag);
            tagView.setVisibility(View.VISIBLE);
        }

        messageView.setText(entry.message);

        // Message colour depends on the log level.
        switch (entry.level) {
            // Levels 0 to 4 each set their own colour; any other level keeps the row's last
            // colour, which on a reused row is the earlier entry's.
            case 0:
                messageView.setTextColor(0xFFFFFFFF);
                break;
            case 1:
                messageView.setTextColor(0xFF00FFFF);
                break;
            case 2:
                messageView.setTextColor(0xFF1C881B);
                break;
            case 3:
                messageView.setTextColor(0xFFFF7200);
                break;
            case 4:
                messageView.setTextColor(0xFFDA242A);
                break;
        }
    }
}
