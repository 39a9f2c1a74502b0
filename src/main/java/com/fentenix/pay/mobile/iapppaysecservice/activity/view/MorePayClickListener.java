/*
 * Builds a list dialog of every PayType in payPage.channelList, labelled by label(), and passes
 * the tapped entry to payPage.pay.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentenix.pay.mobile.data.model.PayType;

import java.util.List;

/**
 * 更多支付: lists every channel of channelList; the chosen one pays.
 */
final class MorePayClickListener implements View.OnClickListener
{
    private final PayChannelPanel panel;

    MorePayClickListener(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        // Read at click time and kept in a final local, so the dialog's which maps to the same
        // channel that labels[which] was built from, as long as the list does not change while the
        // dialog is open.
        final List channels = panel.payPage.channelList;
        String[] labels = new String[channels.size()];
        for (int k = 0; k < labels.length; k++)
        {
            labels[k] = ((PayType)channels.get(k)).label();
        }
        new AlertDialog.Builder(panel.payPage.activity).setTitle("更多支付")
                .setItems(labels, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        panel.payPage.pay((PayType)channels.get(which));
                    }
                }).show();
    }
}
