/*
 * Turns the toolbox response into a new grid adapter and, as that adapter's listener, handles taps
 * on its cells. On every success it replaces the adapter and sets the column count to match the
 * result.
 */
package com.c3733.sdk.core.ui.page;

import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.adapter.ItemAdapter;
import com.c3733.sdk.core.ui.adapter.OnItemClickListener;
import com.c3733.sdk.core.util.ToolboxItem;
import com.c3733.sdk.core.util.LoadingIndicator;
import com.c3733.sdk.core.util.SdkLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class GridLoadCallback extends ApiCallback implements OnItemClickListener {

    @Override
    public void onItemClick(ToolboxItem item) {
        if (item != null)
            switch (item.type) {
                // Type 32 opens the records popup on the owning page. Every other type goes to
                // SdkLauncher with its type and autoOpen flag.
                case 32:
                    owner.showPopup();
                    return;
                default:
                    SdkLauncher.openGameCenter(owner.getContext(), item.type, item.autoOpen);
                    return;
            }
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        LoadingIndicator.dismiss();
        // The grid's loading state is ended before parsing starts, so it ends even if parsing
        // throws.
        owner.grid.finishLoading();
        try {
            List renewItems = new ArrayList();
            if (response.isSuccess()) {
                JSONArray array = response.getJsonArray("list");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        ToolboxItem item = new ToolboxItem(array.getJSONObject(i));
                        renewItems.add(item);
                    }
                }
            }

            // One column is used when nothing arrived, so that the single EmptyView row spans the
            // full width.
            if (renewItems.size() > 0) {
                owner.grid.setNumColumns(2);
            } else {
                owner.grid.setNumColumns(1);
            }

            // A failed response or an empty list still builds an adapter, which then shows the
            // single EmptyView.
            ItemAdapter itemAdapter = new ItemAdapter(owner.getContext(), renewItems);
            itemAdapter.setListener(this);
            owner.grid.setAdapter(itemAdapter);
        } catch (Exception e) {
            // A JSON error from the loop lands here before the columns or the adapter change, so
            // the previous cells stay.
            e.printStackTrace();
        }
    }

    GridLoadCallback(ToolboxPage toolboxPage) {
        super();
        owner = toolboxPage;
    }

    final ToolboxPage owner;
}
