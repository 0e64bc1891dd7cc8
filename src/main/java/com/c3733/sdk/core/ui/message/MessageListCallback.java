package com.c3733.sdk.core.ui.message;

import android.text.TextUtils;
import android.view.View;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.MessageItem;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a MessageListView page from a JSON array returned by the server. A loadType of 1 replaces
 * the list; any other value appends to it.
 */
final class MessageListCallback extends ApiCallback {

    private MessageListView view;
    // 1 = refresh, any other value = load more
    private int loadType;

    MessageListCallback(MessageListView view, int loadType) {
        this.view = view;
        this.loadType = loadType;
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        }
        view.listView.finishLoading();
        view.listView.setVisibility(View.INVISIBLE);
        view.hintText.setVisibility(View.VISIBLE);
        view.hintText.setText((errorMsg != null ? errorMsg : "") + "\n" + Strings.loadFailedTip);
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        view.listView.finishLoading();
        view.hintText.setVisibility(View.INVISIBLE);
        view.listView.setVisibility(View.VISIBLE);
        List<MessageItem> datas = new ArrayList<>();
        if (response.isSuccess()) {
            try {
                // If the array or any element fails to parse, the whole batch is dropped before
                // the items are touched, so the list keeps its old content. Only the exception is
                // logged.
                JSONArray jsonArray = new JSONArray(response.getData());
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    datas.add(new MessageItem(obj));
                }

                if (loadType == 1) {
                    view.items.clear();
                }
                if (datas.size() > 0) {
                    view.items.addAll(datas);
                    // The page number moves on only after a non-empty batch, so an empty load-more
                    // asks for the same page again next time.
                    view.page++;
                    view.listView.setNoMoreData(false);
                } else {
                    // For an empty batch, a refresh shows the empty state and a load-more shows
                    // the end-of-list footer.
                    if (loadType == 1) {
                        view.listView.showEmpty();
                    } else {
                        view.listView.showNoMoreData();
                    }
                }
                view.adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                Logger.logException(e);
            }
        } else {
            // A refusal is a failed load: its message, and a tap loads again.
            onFailure(response.getCode(), response.getMessage());
        }

    }
}
