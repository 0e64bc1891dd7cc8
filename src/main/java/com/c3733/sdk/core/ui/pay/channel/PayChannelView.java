package com.c3733.sdk.core.ui.pay.channel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.core.util.DimenUtil;
import com.c3733.sdk.core.util.PayChannel;

/**
 * One cell of the channel grid: the channel's name; a tap picks it. The cell is a share of the
 * screen's short side by the grid's column count.
 */
public class PayChannelView extends TextView implements View.OnClickListener {

    private final PayChannelListener listener;
    private PayChannel channel;

    public PayChannelView(Context context, PayChannelListener listener) {
        super(context);
        this.listener = listener;
        setGravity(Gravity.CENTER);
        setTextColor(0xFF333333);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
        setOnClickListener(this);
    }

    public void setColumns(int columns) {
        setMinHeight(DimenUtil.scale(750 / Math.max(columns, 1) / 2));
    }

    public void bind(PayChannel channel) {
        this.channel = channel;
        setText(channel.name);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && channel != null) {
            listener.onChannelSelected(channel);
        }
    }
}
