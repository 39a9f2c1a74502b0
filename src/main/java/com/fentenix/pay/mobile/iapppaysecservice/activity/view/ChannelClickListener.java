/*
 * Handles a channel button's taps, passing panel and channel to PayButtonClickListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import com.fentenix.pay.mobile.data.model.PayType;

final class ChannelClickListener extends PayButtonClickListener
{
    ChannelClickListener(PayChannelPanel panel, PayType channel)
    {
        super(panel, channel);
    }
}
