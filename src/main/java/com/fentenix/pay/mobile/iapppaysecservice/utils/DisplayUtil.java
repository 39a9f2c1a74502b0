package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

public final class DisplayUtil
{
    /** dp 转 px, rounded to the nearest pixel. */
    public static int dip2px(float dp, Context context)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }
}
