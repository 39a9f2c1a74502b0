package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.graphics.drawable.Drawable;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;

/**
 * Short names for the jar resources, through ResourceLoader.
 */
public final class ResUtil
{
    /** 由 ResourceLoader.getInstance 设置 (set by ResourceLoader.getInstance). */
    public static ResourceLoader loader;

    public static int id(String name)
    {
        return ResourceLoader.getId(name);
    }

    public static Drawable drawable(String name)
    {
        return loader.getDrawable(name);
    }

    public static String string(String name)
    {
        return ResourceLoader.getString(name);
    }
}
