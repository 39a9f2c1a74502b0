/*
 * The arrow listener for the merchant rows, passing its panel and three views unchanged to
 * MainArrowClickListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.View;

final class CpArrowClickListener extends MainArrowClickListener
{
    CpArrowClickListener(PayChannelPanel panel, View contentLayout, View cpLayout, View cpPhoneLayout)
    {
        super(panel, contentLayout, cpLayout, cpPhoneLayout);
    }
}
