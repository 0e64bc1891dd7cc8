/*
 * Offers email completions in a popup under an input field. updateSuggestions rebuilds the
 * suggestion list in place from a domain list and the current input. It then tells the adapter the
 * input and refreshes it, so the adapter shows the new list. Tapping a row sends that address to
 * EmailForm.setEmail and dismisses the popup. The popup is not focusable, so the field keeps focus
 * and the keyboard while it is showing. Dismissals are forwarded to a separately stored listener,
 * as in the security-question dropdown.
 */
package com.c3733.sdk.core.ui.input;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.common.SuggestionAdapter;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.view.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮箱补全联想提示框
 *
 */
public final class SuggestionPopup extends PopupWindow implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener {

    private final View anchor;
    private Context context;
    /**
     * The adapter gets this same instance in init. updateSuggestions clears and refills it rather
     * than replacing it, so the adapter keeps seeing current data.
     */
    private List suggestions;
    private MaxHeightListView listView;
    private SuggestionAdapter adapter;
    private OnDismissListener dismissListener;
    private EmailForm listener;

    public SuggestionPopup(View anchor) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        init(this.context);
    }

    private void init(Context context) {
        this.setWidth(this.anchor.getWidth());

        // Non-focusable with INPUT_METHOD_NEEDED lets the soft keyboard stay up and typing
        // continue in the anchor.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        super.setOnDismissListener(this);
        suggestions = new ArrayList();
        // listView layouts
        listView = new MaxHeightListView(context);
        listView.setBackgroundDrawable(DrawableHelper.createStrokedRoundedDrawable(0xFFFFFFFF,
                0, 0, DimenUtil.scale(10), DimenUtil.scale(10), DimenUtil.scale(1), 0xFFCCCCCC));
        StateListDrawable highlightedBackground = new StateListDrawable();
        highlightedBackground.addState(new int[]{android.R.attr.state_pressed},
                DrawableHelper.createRoundedDrawable(0x55FF6905, DimenUtil.scale(10)));
        highlightedBackground.addState(new int[]{},
                DrawableHelper.createRoundedDrawable(0x00000000, 0));
        listView.setSelector(highlightedBackground);
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        // The list caps its own height at three rows, because the popup height is WRAP_CONTENT.
        listView.setMaxHeight(DimenUtil.scale(90) * 3);
        setContentView(listView);

        adapter = new SuggestionAdapter(context, this, suggestions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setListener(EmailForm listener) {
        this.listener = listener;
    }

    /**
     * input must be non-null. domains is cast to List<String>, so a non-String element throws
     * ClassCastException during the loop.
     */
    public void updateSuggestions(List domains, String input) {
        suggestions.clear();
        for (String domain : (List<String>) domains) {
            String suggestion;
            if (input.contains("@")) {
                String prefix = input.substring(0, input.indexOf("@"));
                String suffix = input.substring(input.indexOf("@") + 1);
                if (!TextUtils.isEmpty(prefix)) {
                    if (TextUtils.isEmpty(suffix)) {
                        // @ 后为空时
                        suggestion = input + domain;
                    } else {
                        // This is a substring test, not a prefix test, so "bob@com" also matches
                        // "qq.com".
                        if (domain.toLowerCase().contains(suffix.toLowerCase())) {
                            suggestion = prefix + "@" + domain;
                        } else {
                            suggestion = "";
                        }
                    }
                } else {
                    suggestion = "";
                }
            } else {
                suggestion = input + "@" + domain;
            }
            // An empty string marks a non-match and is dropped, so the list holds only real
            // suggestions.
            if (!TextUtils.isEmpty(suggestion)) {
                suggestions.add(suggestion);
            }
        }
        if (adapter != null) {
            adapter.setInput(input);
            adapter.notifyDataSetChanged();
        }
        // Resets to WRAP_CONTENT after each rebuild, so the popup follows the new row count up to
        // the list's maximum height.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        showAsDropDown(anchor, 0, -DimenUtil.scale(1));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Without a listener the tap is ignored, but the popup still dismisses.
        if (suggestions != null && !suggestions.isEmpty() && listener != null) {
            listener.setEmail((String) suggestions.get(position));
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
    public void setOnDismissListener(OnDismissListener l) {
        dismissListener = l;
    }
}
