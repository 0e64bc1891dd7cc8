/*
 * Shows a player's pay records in a ListView, with one centred text view over it that reads
 * "loading", an error, or "no records". loadData() resets the shared state (records, page,
 * loading, end) and calls loadMore(). The scroll listener calls loadMore() again whenever the last
 * row is in view. Each reply appends rows, moves page on and ends with showEmpty(), which hides
 * the text as soon as any record exists. loading allows only one request at a time, and end stops
 * all requests until the next loadData().
 */
package com.c3733.sdk.core.ui.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DimenUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's pay records (SdkApi.fetchPayRecord), a page at a time: the next page loads when
 * the last row comes into view, until a page comes back empty. Each record shows its order id,
 * time, amount and status as the server words them.
 */
public final class PayRecordListView extends FrameLayout {

    /** the record type asked for: every record */
    static final String TYPE_ALL = "0";

    private final ListView listView;
    private final TextView emptyView;
    /**
     * Rows in the order they arrived. The adapter reads this list directly, so each change to it
     * is followed by notifyDataSetChanged().
     */
    private final List<JSONObject> records = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();
    /**
     * The last page that loaded successfully. It is 0 before any, so the first request asks for
     * page 1.
     */
    private int page = 0;
    /**
     * True while a request is out. onScroll fires many times while the last row stays visible, and
     * this flag stops it from asking for the same page twice.
     */
    private boolean loading;
    /**
     * Set by an empty page, an unsuccessful reply or a failure. Only loadData() clears it.
     */
    private boolean end;

    public PayRecordListView(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setDividerHeight(1);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // With 20 rows and rows 15 to 19 on screen, 15 + 5 = 20 >= 20, so the next page is
                // asked for. total > 0 keeps an empty list from asking; page 1 comes from
                // loadData() instead.
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = ViewFactory.createTextView(context, Strings.loading, 0xFF999999, Gravity.CENTER, false, DimenUtil.scale(26));
        // Added after the list so it draws on top of it while visible.
        addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the first page again, dropping what was shown.
     */
    public void loadData() {
        // The old rows are removed from the screen before the request goes out.
        records.clear();
        adapter.notifyDataSetChanged();
        page = 0;
        end = false;
        // Cleared so that a request still out does not block the reload.
        loading = false;
        emptyView.setText(Strings.loading);
        emptyView.setVisibility(View.VISIBLE);
        loadMore();
    }

    private void loadMore() {
        if (loading || end) {
            return;
        }
        loading = true;
        // page moves to next only when a successful reply comes back.
        final int next = page + 1;
        SdkApi.fetchPayRecord(TYPE_ALL, next, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                loading = false;
                // An unsuccessful reply ends paging. Its message shows only if no rows are on
                // screen yet.
                if (!response.isSuccess()) {
                    end = true;
                    showEmpty(response.getMessage());
                    return;
                }
                page = next;
                JSONArray list = response.getJsonArray("list");
                // A missing or empty list marks the last page. Rows already shown stay.
                if (list == null || list.length() == 0) {
                    end = true;
                } else {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        // Entries that are not JSON objects are skipped.
                        if (item != null) {
                            records.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs after every successful page. When rows exist, the text is set but stays
                // hidden; with none, it says there are no records.
                showEmpty(Strings.PAY_RECORD_EMPTY);
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                // A failure also sets end, so scrolling does not retry. Only loadData() starts
                // again.
                end = true;
                showEmpty(message);
            }
        });
    }

    /**
     * The text shows only while there is no record.
     */
    private void showEmpty(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions. This holds because rows are only appended or all cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. bind() sets all four fields, so no text from the old
            // record is left behind.
            RecordRow row = convertView instanceof RecordRow ? (RecordRow) convertView : new RecordRow(parent.getContext());
            row.bind(records.get(position));
            return row;
        }
    }

    /**
     * Order id and time on the left, amount and status on the right.
     */
    private static final class RecordRow extends LinearLayout {

        private final TextView orderView, timeView, amountView, statusView;

        RecordRow(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int pad = DimenUtil.scale(28);
            // 28 design pixels at the sides and half that at the top and bottom.
            setPadding(pad, pad / 2, pad, pad / 2);

            LinearLayout left = new LinearLayout(context);
            left.setOrientation(LinearLayout.VERTICAL);
            orderView = ViewFactory.createTextView(context, "", 0xFF333333, Gravity.LEFT, false, DimenUtil.scale(26));
            timeView = ViewFactory.createTextView(context, "", 0xFF999999, Gravity.LEFT, false, DimenUtil.scale(22));
            left.addView(orderView);
            left.addView(timeView);
            // Width 0 with weight 1 gives the left column whatever width the right column leaves.
            LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            leftParams.weight = 1;
            addView(left, leftParams);

            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.RIGHT);
            amountView = ViewFactory.createTextView(context, "", 0xFFFF7200, Gravity.RIGHT, true, DimenUtil.scale(28));
            statusView = ViewFactory.createTextView(context, "", 0xFF0FB089, Gravity.RIGHT, false, DimenUtil.scale(22));
            right.addView(amountView);
            right.addView(statusView);
            addView(right, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(JSONObject record) {
            // optString gives "" for a missing key, so a record without a field still binds. The
            // order id is the argument of the PAY_RECORD_ORDER pattern.
            orderView.setText(String.format(Strings.PAY_RECORD_ORDER, record.optString("order_id")));
            timeView.setText(record.optString("pay_time"));
            amountView.setText(String.format(Strings.PAY_RECORD_AMOUNT, record.optString("amount")));
            statusView.setText(record.optString("status"));
        }
    }
}
