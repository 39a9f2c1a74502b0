package com.fentenix.mpay.tools;

import android.util.Log;

import java.util.Locale;

/**
 * SDK日志 / The SDK's log: the Chinese text on a Chinese locale, else the English one.
 */
public final class DebugLog
{
    private static final String TAG = "mpay";

    public static void log(String cn, String en)
    {
        boolean chinese = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
        Log.d(TAG, chinese ? cn : en);
    }
}
