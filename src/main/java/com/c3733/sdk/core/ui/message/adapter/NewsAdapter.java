/*
 * Binds NewsArticle rows from a shared list into grey rounded cards: a top line with the title and
 * an apply button, then the time text and the prizes text. newRow builds a card only when no
 * LinearLayout can be reused, and getView refills it by child index. Each bind resets the button's
 * visibility and listener, the prizes visibility and the row's tap handler. Tapping the row hands
 * titleUrl to the host with Strings.linkTypeUrl. Tapping apply runs applyRebate, which shows a
 * loading indicator, sends the article id and toasts the server's message; neither the list nor
 * the article is changed by it.
 */
package com.c3733.sdk.core.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.base.ViewFactory;
import com.c3733.sdk.core.model.NewsArticle;
import com.c3733.sdk.core.net.ApiCallback;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.net.SdkApi;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.toast.ToastUtil;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.DrawableHelper;
import com.c3733.sdk.core.util.LoadingIndicator;

import java.util.List;

/**
 * Rows of the game's activity news: the title, its time text and its prizes. A tap opens the
 * article in the gift tab; an activity with a rebate to apply for (NewsArticle.canApply) has an
 * apply button, which asks the server for the award (api/rebate/obtainAward) and shows its answer.
 */
public final class NewsAdapter extends BaseAdapter {

    private final Context context;
    private final TabPagerView host;
    private final List articles;

    public NewsAdapter(Context context, TabPagerView host, List articles) {
        this.context = context;
        this.host = host;
        this.articles = articles;
    }

    @Override
    public final int getCount() {
        // A null list shows as zero rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    public final Object getItem(int position) {
        // getItem gives null for every position; the row's article is read from articles by
        // position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = newRow();
        }
        final NewsArticle article = (NewsArticle) articles.get(position);
        LinearLayout top = (LinearLayout) row.getChildAt(0);
        ((TextView) top.getChildAt(0)).setText(article.title);
        TextView apply = (TextView) top.getChildAt(1);
        // applyType is checked first, so canApply is only called on an article that has one.
        if (article.applyType != null && article.canApply()) {
            apply.setVisibility(View.VISIBLE);
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRebate(article);
                }
            });
        } else {
            // The old listener is cleared too, so a reused card cannot apply for the article it
            // showed before.
            apply.setVisibility(View.GONE);
            apply.setOnClickListener(null);
        }
        ((TextView) row.getChildAt(1)).setText(article.timeText);
        TextView prizes = (TextView) row.getChildAt(2);
        prizes.setVisibility(TextUtils.isEmpty(article.prizesInfo) ? View.GONE : View.VISIBLE);
        prizes.setText(article.prizesInfo);
        // A new listener on each bind captures this row's article; with no host or an empty
        // titleUrl the tap does nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null && !TextUtils.isEmpty(article.titleUrl)) {
                    host.showMessage(article.titleUrl, Strings.linkTypeUrl);
                }
            }
        });
        return row;
    }

    private void applyRebate(NewsArticle article) {
        // Both callback paths dismiss the indicator before the toast, so it closes on either
        // reply.
        LoadingIndicator.show();
        SdkApi.obtainRebateAward(article.id, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                LoadingIndicator.dismiss();
                // The server's message is shown without checking isSuccess, so success and refusal
                // differ only in the text.
                ToastUtil.show(response.getMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                LoadingIndicator.dismiss();
                ToastUtil.show(message);
            }
        });
    }

    private LinearLayout newRow() {
        int pad = DimenUtil.scale(30);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setBackgroundDrawable(DrawableHelper.createRoundedSolid(0xFFF5F5F5, DimenUtil.scale(16)));
        row.setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the title fill the space left of the button, which keeps
        // its own width.
        top.addView(ViewFactory.createTextView(context, "", 0xFF000000, Gravity.LEFT, true, DimenUtil.scale(28)),
                new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The button's label is fixed here; getView only toggles its visibility.
        TextView apply = ViewFactory.createTextView(context, Strings.rebateApply, 0xFFFFFFFF, Gravity.CENTER, false, DimenUtil.scale(24));
        apply.setPadding(DimenUtil.scale(20), DimenUtil.scale(8), DimenUtil.scale(20), DimenUtil.scale(8));
        apply.setBackgroundDrawable(DrawableHelper.createRoundedDrawable(0xFF0FB089, DimenUtil.scale(24)));
        top.addView(apply);
        row.addView(top);

        // One params object serves both lower texts, giving each the same top margin; their order
        // sets the indexes getView reads.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = DimenUtil.scale(10);
        row.addView(ViewFactory.createTextView(context, "", 0xFF999999, Gravity.LEFT, false, DimenUtil.scale(22)), params);
        row.addView(ViewFactory.createTextView(context, "", 0xFFFE6600, Gravity.LEFT, false, DimenUtil.scale(24)), params);
        return row;
    }
}
