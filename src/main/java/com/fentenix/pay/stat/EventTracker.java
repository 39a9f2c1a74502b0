package com.fentenix.pay.stat;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.mpay.secmgr.SecureStorage;

/**
 * 统计: keeps each event in the SDK's private store, "event_" + id with the last value and
 * "event_" + id + "_count" with how many times it happened.
 */
public final class EventTracker
{
    private static EventTracker instance = null;
    private final Context context;
    private final SharedPreferences preferences;

    private EventTracker(Context context)
    {
        this.context = context;
        this.preferences = context.getSharedPreferences(SecureStorage.NAME, Context.MODE_PRIVATE);
    }

    public static EventTracker getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
        {
            instance = new EventTracker(app);
        }
        return instance;
    }

    public void onEvent(int id)
    {
        onEventValue(id, "");
    }

    public void onEventValue(int id, String value)
    {
        String key = "event_" + id;
        int count = preferences.getInt(key + "_count", 0);
        preferences.edit().putString(key, value).putInt(key + "_count", count + 1).apply();
    }
}
