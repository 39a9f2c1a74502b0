package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.ViewTreeObserver;

/**
 * Compact mode: once the emptied grid has been laid out, builds the channel grid once and
 * removes itself.
 */
final class ChannelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final PayChannelPanel panel;

    ChannelLayoutListener(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onGlobalLayout()
    {
        panel.firstPayButtonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        panel.buildChannelList();
    }
}
