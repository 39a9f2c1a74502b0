/*
 * Shows the fee labels as a single-choice dialog that opens with the panel's current selectedIndex
 * checked. Picking an entry stores its index on the panel, rebinds feeLayout through bindFeeItem
 * and closes the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 资费选择: a single-choice list of the fee labels; a choice binds that fee.
 */
final class FeeSelectClickListener implements View.OnClickListener
{
    private final PayChannelPanel panel;
    private final String[] fees;

    FeeSelectClickListener(PayChannelPanel panel, String[] fees)
    {
        this.panel = panel;
        this.fees = fees;
    }

    @Override
    public void onClick(View v)
    {
        new AlertDialog.Builder(panel.payPage.activity).setTitle("资费")
                .setSingleChoiceItems(fees, panel.selectedIndex, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Stored first so the next dialog opens with this entry checked; which is
                        // an index into fees.
                        panel.selectedIndex = which;
                        panel.bindFeeItem(which, fees, panel.feeLayout);
                        dialog.dismiss();
                    }
                }).show();
    }
}
