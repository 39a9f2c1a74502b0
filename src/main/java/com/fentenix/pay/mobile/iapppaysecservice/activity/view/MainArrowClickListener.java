/*
 * Toggles the three detail rows as one group. The first row's visibility decides the new state for
 * all three, and cpArrow's background is swapped to the up or down image loaded from the jar.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

/**
 * 箭头: shows or hides the three detail rows together and turns cpArrow up or down.
 */
class MainArrowClickListener implements View.OnClickListener
{
    private final PayChannelPanel panel;
    private final View[] rows;

    MainArrowClickListener(PayChannelPanel panel, View contentLayout, View cpLayout, View cpPhoneLayout)
    {
        this.panel = panel;
        this.rows = new View[]{contentLayout, cpLayout, cpPhoneLayout};
    }

    @Override
    public void onClick(View v)
    {
        // Any state other than VISIBLE, INVISIBLE included, counts as closed, so that click opens
        // the rows.
        boolean open = rows[0].getVisibility() != View.VISIBLE;
        for (int k = 0; k < rows.length; k++)
        {
            rows[k].setVisibility(open ? View.VISIBLE : View.GONE);
        }
        panel.cpArrow.setBackgroundDrawable(ResourceLoader.getInstance(panel.payPage.activity)
                .getDrawable(open ? "lpay_arrow_up" : "lpay_arrow_down"));
    }
}
