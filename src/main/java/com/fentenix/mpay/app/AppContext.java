package com.fentenix.mpay.app;

import android.content.Context;

/**
 * SDK的全局上下文 / The SDK's global state: the app's context and its appid.
 */
public final class AppContext
{
    private static AppContext instance = null;

    public Context context;
    public String appId;

    public static synchronized AppContext getInstance()
    {
        if (instance == null)
        {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * 清掉全局上下文 / Drops the instance; the next getInstance() starts empty.
     */
    public static synchronized void clear()
    {
        instance = null;
    }
}
