package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 背景: the cashier's backgrounds, drawn in code.
 */
public final class BackgroundDrawables
{
    /** The panel: white, rounded, with a light grey border. */
    public static Drawable panelBackground(Context context)
    {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor("#ffffff"));
        d.setCornerRadius(DisplayUtil.dip2px(8.0F, context));
        d.setStroke(DisplayUtil.dip2px(1.0F, context), Color.parseColor("#c2c2c2"));
        return d;
    }

    /** The discount tag: a small orange-red pill under white text. */
    public static Drawable tagBackground(Context context)
    {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor("#f05a28"));
        d.setCornerRadius(DisplayUtil.dip2px(8.0F, context));
        return d;
    }
}
