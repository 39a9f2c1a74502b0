/*
 * Handles the recharge button: it shows a dialog with a numeric field, turns the entered yuan into
 * hundredths, asks the page to recharge and then runs the panel callback so the account is fetched
 * again.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 充值: asks for an amount in yuan, recharges the balance, then fetches the account again.
 */
class ChargeClickListener implements View.OnClickListener
{
    final PayChannelPanel panel;

    ChargeClickListener(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        final Activity activity = panel.payPage.activity;
        final EditText amountEdit = new EditText(activity);
        amountEdit.setHint("充值金额(元)");
        // The number keyboard still lets an empty entry through, so the text is parsed below.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(activity).setTitle("充值").setView(amountEdit)
                .setPositiveButton("充值", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        int yuan;
                        try
                        {
                            yuan = Integer.parseInt(amountEdit.getText().toString().trim());
                        } catch (NumberFormatException e)
                        {
                            // Empty or unparsable input, including a number beyond int range,
                            // becomes 0 and is refused below.
                            yuan = 0;
                        }
                        if (yuan <= 0)
                        {
                            Toast.makeText(activity, "请输入充值金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The page takes the amount in hundredths of a yuan: 5 yuan is sent as
                        // 500.
                        if (!panel.payPage.recharge(yuan * 100))
                        {
                            Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after a failed recharge too, so the account is fetched again either
                        // way.
                        PayChannelPanel.runPanelCallback(panel);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
