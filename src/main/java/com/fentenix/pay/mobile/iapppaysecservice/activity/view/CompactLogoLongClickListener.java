/*
 * The compact layout's logo long-press listener, with LogoLongClickListener's behaviour unchanged.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

final class CompactLogoLongClickListener extends LogoLongClickListener
{
    CompactLogoLongClickListener(PayChannelPanel panel)
    {
        super(panel);
    }
}
