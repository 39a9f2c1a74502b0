package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

/**
 * Run by PayPage.execute once the account is fetched again: the panel refreshes.
 */
final class PanelCallback implements Runnable
{
    private final PayChannelPanel panel;

    PanelCallback(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void run()
    {
        panel.refresh();
    }
}
