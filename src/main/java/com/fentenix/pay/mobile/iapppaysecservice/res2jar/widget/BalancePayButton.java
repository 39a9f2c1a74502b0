package com.fentenix.pay.mobile.iapppaysecservice.res2jar.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;

/**
 * 余额支付按钮: a PayTypeButton with the balance line (account) under its label.
 */
public final class BalancePayButton
{
    public static View create(Context context)
    {
        View cell = PayTypeButton.create(context);
        TextView balance = new TextView(context);
        balance.setId(Id_List.account);
        balance.setTextSize(12.0F);
        balance.setTextColor(Color.parseColor("#a9a9a9"));
        ((ViewGroup)cell.findViewById(Id_List.pay_btn_text).getParent()).addView(balance);
        return cell;
    }
}
