package com.c3733.sdk.core.ui.login.input;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.toast.SavedAccountAdapter;
import com.c3733.sdk.core.ui.input.ItemSelectListener;
import com.c3733.sdk.core.ui.input.PopupActionListener;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.util.UserStore;
import com.c3733.sdk.core.view.MaxHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device, dropped down under the login form's account row. Picking
 * one hands it to the ItemSelectListener; a row's delete forgets the account and tells the
 * PopupActionListener.
 */
public final class AccountDropdownPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private final View anchor;
    private final List<UserInfo> users = new ArrayList<>();
    private final SavedAccountAdapter adapter;
    private ItemSelectListener itemSelectListener;
    private PopupActionListener popupActionListener;
    /**
     * The account typed in the form; its row is shown in green.
     */
    public String selectedName;

    public AccountDropdownPopup(View anchor) {
        this.anchor = anchor;
        Context context = anchor.getContext();
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        MaxHeightListView listView = new MaxHeightListView(context);
        listView.setBackgroundDrawable(DrawableHelper.createStrokedRoundedDrawable(0xFFFFFFFF,
                0, 0, DimenUtil.scale(10), DimenUtil.scale(10), DimenUtil.scale(1), 0xFFCCCCCC));
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        // Three rows show at once; more scroll.
        listView.setMaxHeight(DimenUtil.scale(90) * 3);
        adapter = new SavedAccountAdapter(context, this, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setPopupActionListener(PopupActionListener listener) {
        popupActionListener = listener;
    }

    public void setCurrentAccount(String account) {
        selectedName = account;
    }

    /**
     * Lists the accounts saved now, as wide as the anchor, right under it.
     */
    public void show() {
        users.clear();
        users.addAll(UserStore.getAll());
        adapter.notifyDataSetChanged();
        setWidth(anchor.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor, 0, -DimenUtil.scale(1));
    }

    /**
     * The account is removed from the device's saved accounts and from the list.
     */
    public void removeAccount(UserInfo user) {
        UserStore.removeUser(user.username);
        users.remove(user);
        adapter.notifyDataSetChanged();
        if (popupActionListener != null) {
            popupActionListener.onPopupAction(this, user);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no saved account the only row is the "no records" line, which picks nothing.
        if (position < users.size() && itemSelectListener != null) {
            itemSelectListener.onItemSelected(users.get(position));
        }
        dismiss();
    }
}
