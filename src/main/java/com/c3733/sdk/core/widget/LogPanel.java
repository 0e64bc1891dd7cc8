/*
 * Floating log console drawn over the app through WindowManager: a header with clear, drag-hint
 * and close text views, a divider, and a ListView of LogEntry rows whose height is the short side
 * divided by 2.5. show adds the panel as an overlay window and registers for activity lifecycle
 * callbacks, and hide removes both, so hide expects show to have run first. addLog appends
 * timestamped entries, keeps the newest 200 and schedules a delayed scroll to the end through
 * ScrollHandler. The panel follows its own activity: it shows on resume, hides on stop and calls
 * DebugConsole's hide when the activity is destroyed.
 */
package com.c3733.sdk.core.widget;

import com.c3733.sdk.core.base.BaseFloatView;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DebugConsole;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LogPanel extends BaseFloatView implements Application.ActivityLifecycleCallbacks {

    /**
     * Field initializers like this one run after BaseFloatView's constructor has called initViews,
     * initData and initListeners, so they are still null inside those hooks. The no-argument
     * Handler binds to the looper of the thread that builds the panel.
     */
    private Handler scrollHandler = new ScrollHandler(this);

    private BaseAdapter adapter;
    private TextView clearButton, closeButton, hintView;

    /**
     * Shared with DragListener: the last raw touch point, and whether the current gesture has
     * passed the touch slop.
     */
    PointF touchPoint = new PointF();
    ListView listView;
    /**
     * Backing list shared with LogAdapter, CopyListener and ScrollHandler; it holds LogEntry
     * objects, oldest first.
     */
    List logs;
    boolean dragging;
    /**
     * Set in initViews; it has no field initializer, so the value is not reset once
     * BaseFloatView's constructor returns.
     */
    private int listHeight;

    /**
     * Both are null until show runs; onActivityResumed, onActivityStopped and DragListener use
     * them, so they rely on show having been called.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;

    public LogPanel(Context context) {
        super(context);
    }

    public final void show() {
        // The window is full width and listHeight tall, anchored top-left, so layoutParams.y is an
        // offset from the top; FLAG_NOT_FOCUSABLE leaves key input to the activity underneath.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, listHeight, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowManager.addView(this, layoutParams);
        ((Activity) getContext()).getApplication().registerActivityLifecycleCallbacks(this);
    }

    public final void hide() {
            windowManager.removeView(this);
            ((Activity) getContext()).getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    protected final void initViews(Context context) {
        setBackgroundColor(0xCC000000);
        // Example: a 1080 short side gives 432px, used for both the window height and the list
        // height.
        listHeight = (int) (shortSide / 2.5);

        clearButton = new TextView(context);
        // The clear button needs an id so the list and the divider can be placed BELOW it; its
        // hash code serves as that id.
        clearButton.setId(clearButton.hashCode());
        clearButton.setTextSize(14f);
        clearButton.setTextColor(0xFFDA242A);
        // clearButton clears the log when tapped; closeButton closes the console (see onClick).
        clearButton.setText(Strings.logClear);
        LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(clearButton, clearParams);

        hintView = new TextView(context);
        hintView.setTextSize(14f);
        hintView.setTextColor(0xFFFFFFFF);
        hintView.setText(Strings.logDragHint);
        LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(hintView, hintParams);

        closeButton = new TextView(context);
        closeButton.setTextSize(14f);
        closeButton.setTextColor(0xFFDA242A);
        closeButton.setText(Strings.close);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);

        listView = new ListView(context);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
        // The list and the divider both sit directly below the clear button, and the divider,
        // added later, is drawn over the list's top edge.
        listParams.addRule(RelativeLayout.BELOW, clearButton.getId());
        addView(listView, listParams);

        View line = new View(context);
        line.setBackgroundColor(0xFFCCCCCC);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.5f));
        lineParams.addRule(RelativeLayout.BELOW, clearButton.getId());
        addView(line, lineParams);
    }

    @Override
    protected final void initData(Context context) {
        // initData runs after initViews, so listView already exists when the adapter is set.
        logs = new ArrayList<>();
        adapter = new LogAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners(Context context) {
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Only the hint text carries the drag handler.
        hintView.setOnTouchListener(new DragListener(this));
        listView.setOnItemLongClickListener(new CopyListener(this));
    }

    public final void addLog(int level, String tag, String message) {
        // The timestamp uses the default locale and time zone, to the second.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        LogEntry entry = new LogEntry();
        entry.level = level;
        entry.tag = tag;
        entry.time = time;
        entry.message = message;
        logs.add(entry);
        // Caps the history at 200: adding the 201st entry drops the oldest, so every position
        // shifts down by one.
        if (logs.size() > 200) logs.remove(0);
        adapter.notifyDataSetChanged();
        // Removing any pending scroll before posting a new one debounces bursts: many logs within
        // 500 ms give one scroll, 500 ms after the last log.
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Compares by identity with the panel's own Activity, so lifecycle events from other
        // activities are ignored.
        if (activity == getContext()) {
            setVisibility(VISIBLE);
            // updateViewLayout needs the panel to be attached to the window, which show provides.
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (activity == getContext()) {
            setVisibility(GONE);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Its own activity's end closes the console, which takes the panel out of the window.
        if (activity == getContext())
            DebugConsole.getInstance().hide();
    }

    @Override
    public final void onClick(View v) {
        // clearButton clears the log. Any other click, which here means closeButton, hides the
        // console.
        if (v == clearButton) {
            // Clearing the shared list and notifying the adapter empties the rows at once; no
            // scroll is scheduled.
            logs.clear();
            adapter.notifyDataSetChanged();
        } else {
            DebugConsole.getInstance().hide();
        }
    }
}
