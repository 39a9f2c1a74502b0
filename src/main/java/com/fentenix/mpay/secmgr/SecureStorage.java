package com.fentenix.mpay.secmgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.mpay.app.AppContext;

/**
 * SDK私有的键值存储 / The SDK's private key-value store (the app's private SharedPreferences).
 */
public final class SecureStorage
{
    /** 存储文件名 / The store's file name, shared with the cashier (PayPage) and EventTracker. */
    public static final String NAME = "fentenix_mpay";

    private static SharedPreferences preferences = null;

    /**
     * 打开存储；上下文已清掉时沿用之前打开的 / Opens the store; after AppContext.clear() the one opened before stays.
     */
    public SecureStorage()
    {
        Context context = AppContext.getInstance().context;
        if (context != null)
        {
            preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public void put(String key, String value)
    {
        preferences.edit().putString(key, value).commit();
    }

    public static String get(String key, String def)
    {
        return preferences.getString(key, def);
    }

    public static void remove(String key)
    {
        preferences.edit().remove(key).commit();
    }
}
