package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.View;

/**
 * 账户: a logged-in user's tap fetches the account again, then the panel refreshes.
 */
final class AccountClickListener implements View.OnClickListener
{
    private final PayChannelPanel panel;

    AccountClickListener(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        PayChannelPanel.runPanelCallback(panel);
    }
}
