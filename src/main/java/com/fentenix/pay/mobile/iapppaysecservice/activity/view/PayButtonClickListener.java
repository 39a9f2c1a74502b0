package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.View;

import com.fentenix.pay.mobile.data.model.PayType;

/**
 * 支付按钮: pays the order with the given type. The channel, balance, quick-pay and confirm
 * handlers do the same with their own type (null: a free order, no channel).
 */
class PayButtonClickListener implements View.OnClickListener
{
    final PayChannelPanel panel;
    final PayType type;

    PayButtonClickListener(PayChannelPanel panel, PayType type)
    {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public void onClick(View v)
    {
        panel.payPage.pay(type);
    }
}
