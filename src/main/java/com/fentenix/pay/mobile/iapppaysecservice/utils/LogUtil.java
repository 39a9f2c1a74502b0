/*
 * Writes debug messages to the Android log, all under one fixed tag.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

public final class LogUtil
{
    private static final String TAG = "fentenix_pay";

    public static void d(String msg)
    {
        Log.d(TAG, msg);
    }
}
