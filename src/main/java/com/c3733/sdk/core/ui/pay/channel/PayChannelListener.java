package com.c3733.sdk.core.ui.pay.channel;

import com.c3733.sdk.core.util.PayChannel;

/**
 * Told which channel of the grid the player picked.
 */
public interface PayChannelListener {

    void onChannelSelected(PayChannel channel);
}
