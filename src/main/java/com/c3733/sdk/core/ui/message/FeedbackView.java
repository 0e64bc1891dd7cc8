package com.c3733.sdk.core.ui.message;

import android.content.Context;
import android.database.DataSetObserver;

import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.net.MessageItem;

/**
 * The feedback page of the message centre: the player's feedback and its replies
 * (web/feedback/inform), paged like the notices. After each load the count of rows goes to the
 * count listener.
 */
public final class FeedbackView extends MessageListView {

    private CountListener countListener;

    public FeedbackView(Context context) {
        super(context);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (countListener != null) {
                    countListener.onCountChanged(items.size());
                }
            }
        });
    }

    public final void setCountListener(CountListener listener) {
        this.countListener = listener;
    }

    /**
     * Feedback is read by clearing the whole centre, not row by row.
     */
    @Override
    final void onRowClick(MessageItem message) {
    }

    @Override
    final void loadPage(int pageNumber) {
        SdkApi.fetchFeedback(pageNumber, new MessageListCallback(this, pageNumber));
    }
}
