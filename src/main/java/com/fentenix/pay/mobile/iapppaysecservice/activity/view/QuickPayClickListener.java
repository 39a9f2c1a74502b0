/*
 * A PayButtonClickListener bound to cardType; its inherited onClick pays with that type.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import com.fentenix.pay.mobile.data.model.PayType;

final class QuickPayClickListener extends PayButtonClickListener
{
    QuickPayClickListener(PayChannelPanel panel, PayType cardType)
    {
        super(panel, cardType);
    }
}
