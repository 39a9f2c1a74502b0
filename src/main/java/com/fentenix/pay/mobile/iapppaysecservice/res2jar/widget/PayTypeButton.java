package com.fentenix.pay.mobile.iapppaysecservice.res2jar.widget;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.BackgroundDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawables;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 支付方式按钮: one cell of the channel grid. The whole cell is the clickable pay_btn; it holds
 * the icon (pay_btn_img), the label (pay_btn_text, in a column that BalancePayButton extends)
 * and the discount tag (pay_btn_discount).
 */
public final class PayTypeButton
{
    public static View create(Context context)
    {
        int margin5 = DisplayUtil.dip2px(5.0F, context);
        LinearLayout cell = new LinearLayout(context);
        cell.setId(Id_List.pay_btn);
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setMinimumHeight(DisplayUtil.dip2px(48.0F, context));
        cell.setPadding(margin5, margin5, margin5, margin5);
        cell.setClickable(true);
        cell.setBackgroundDrawable(ButtonDrawables.fastPayBackground(context));

        ImageView icon = new ImageView(context);
        icon.setId(Id_List.pay_btn_img);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(icon, new LinearLayout.LayoutParams(DisplayUtil.dip2px(36.0F, context),
                DisplayUtil.dip2px(24.0F, context)));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT);
        columnParams.weight = 1.0F;
        columnParams.leftMargin = margin5;
        cell.addView(column, columnParams);

        TextView label = new TextView(context);
        label.setId(Id_List.pay_btn_text);
        label.setTextSize(15.0F);
        label.setTextColor(Color.parseColor("#575757"));
        column.addView(label, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

        TextView discount = new TextView(context);
        discount.setId(Id_List.pay_btn_discount);
        discount.setTextSize(12.0F);
        discount.setTextColor(Color.parseColor("#ffffff"));
        discount.setPadding(margin5, 0, margin5, 0);
        discount.setBackgroundDrawable(BackgroundDrawables.tagBackground(context));
        cell.addView(discount, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        return cell;
    }
}
