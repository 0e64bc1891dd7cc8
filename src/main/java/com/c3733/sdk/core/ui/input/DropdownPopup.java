/*
 * Shows the security questions from SdkConfig.getInstance().questions as a dropdown under an
 * anchor view. The constructor copies the anchor's current width, sizes the height to at most
 * three rows, and hands this popup and the list to DropdownAdapter. The adapter can then read
 * selectedValue when it builds rows. Tapping a row passes its SecurityQuestion to the
 * DropdownSelectListener and dismisses the popup. The popup registers itself as the PopupWindow
 * dismiss listener and forwards dismissals to the separately stored external listener.
 */
package com.c3733.sdk.core.ui.input;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.game.sdk.core.SdkConfig;
import com.c3733.sdk.core.common.DropdownAdapter;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.SecurityQuestion;

import java.util.List;

/**
 * 下拉框
 */
public final class DropdownPopup extends PopupWindow implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    private View anchor;
    private Context context;
    /**
     * Holds the reference read from SdkConfig; no copy is made here. The same list backs the
     * adapter and the index lookup in onItemClick.
     */
    private List items;
    private ListView listView;
    private DropdownAdapter adapter;
    private OnDismissListener dismissListener;
    private DropdownSelectListener listener;
    /**
     * Public so row views can compare their title against it. Change it through setSelectedValue
     * so the list is redrawn.
     */
    public String selectedValue;

    public DropdownPopup(View anchor) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        init(this.context);
    }

    private void init(Context context) {
        // The width is taken once at construction. The anchor must already be measured, and later
        // size changes are not followed.
        this.setWidth(this.anchor.getWidth());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Registers through super on purpose. The overridden setOnDismissListener below only
        // stores the caller's listener, so callers cannot replace this internal hook.
        super.setOnDismissListener(this);
        items = SdkConfig.getInstance().questions;
        if (items != null && !items.isEmpty()) {
            // Caps the height at three rows. With 5 questions the height is 3 · scale(90); with 2
            // it is 2 · scale(90); with null or empty the popup wraps its content.
            if (items.size() > 3) {
                this.setHeight(DimenUtil.scale(90) * 3);
            } else {
                this.setHeight(items.size() * DimenUtil.scale(90));
            }
        } else {
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // listView layouts
        listView = new ListView(context);
        listView.setBackgroundDrawable(DrawableHelper.createStrokedRoundedDrawable(0xFFFFFFFF,
                0, 0, DimenUtil.scale(10), DimenUtil.scale(10), DimenUtil.scale(1), 0xFFCCCCCC));
        StateListDrawable highlightedBackground = new StateListDrawable();
        highlightedBackground.addState(new int[]{android.R.attr.state_pressed},
                DrawableHelper.createRoundedDrawable(0x55FF6905, DimenUtil.scale(10)));
        // The empty state set matches every state, so it must be added after the pressed state,
        // because StateListDrawable uses the first match.
        highlightedBackground.addState(new int[]{},
                DrawableHelper.createRoundedDrawable(0x00000000, 0));
        listView.setSelector(highlightedBackground);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        setContentView(listView);

        adapter = new DropdownAdapter(context, this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setListener(DropdownSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The negative y offset lifts the popup by one scaled pixel, so its top border overlaps
        // the anchor's bottom edge.
        showAsDropDown(anchor, 0, -DimenUtil.scale(1));
    }

    public void setSelectedValue(String value) {
        this.selectedValue = value;
        // Redraws the rows so the highlight moves to the new value.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Without a listener the tap is ignored, but the popup still dismisses.
        if (items != null && !items.isEmpty() && listener != null) {
            listener.onDropdownItemSelected((SecurityQuestion) items.get(position));
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }
}
