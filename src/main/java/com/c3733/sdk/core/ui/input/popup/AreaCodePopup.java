package com.c3733.sdk.core.ui.input.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.net.Country;
import com.c3733.sdk.core.toast.CountryAdapter;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;

/**
 * The country (area code) list that drops down under a phone row. A pick goes to the listener
 * and closes the list.
 */
public final class AreaCodePopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private final View anchor;
    private final CountryAdapter adapter;
    private AreaSelectListener listener;

    public AreaCodePopup(View anchor) {
        this.anchor = anchor;
        adapter = new CountryAdapter(anchor.getContext());
        ListView listView = new ListView(anchor.getContext());
        listView.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFFFFFFFF, DimenUtil.scale(12)));
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // At most five rows show at once; the rest scroll.
        setHeight(adapter.getCount() > 5 ? DimenUtil.dpToPx(90) * 5 : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is what lets a touch outside close the list.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // As wide as the row it drops from, read now that the row has been laid out.
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onAreaSelected((Country) adapter.getItem(position));
        }
        dismiss();
    }
}
