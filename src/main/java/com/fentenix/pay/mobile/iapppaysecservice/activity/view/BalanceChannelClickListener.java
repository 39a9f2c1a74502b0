/*
 * Handles taps on the balance channel's button, passing panel and channel to
 * PayButtonClickListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import com.fentenix.pay.mobile.data.model.PayType;

final class BalanceChannelClickListener extends PayButtonClickListener
{
    BalanceChannelClickListener(PayChannelPanel panel, PayType channel)
    {
        super(panel, channel);
    }
}
