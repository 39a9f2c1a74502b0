package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

/**
 * 确定: settles a free order through the server, with no channel.
 */
final class SureClickListener extends PayButtonClickListener
{
    SureClickListener(PayChannelPanel panel)
    {
        super(panel, null);
    }
}
