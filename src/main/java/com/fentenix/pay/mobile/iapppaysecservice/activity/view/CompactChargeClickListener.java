/*
 * The compact layout's recharge listener, behaving exactly as ChargeClickListener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

final class CompactChargeClickListener extends ChargeClickListener
{
    CompactChargeClickListener(PayChannelPanel panel)
    {
        super(panel);
    }
}
