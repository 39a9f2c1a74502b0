package com.fentenix.pay.mobile.iapppaysecservice.payplugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DeviceUtil;

/**
 * 短信支付插件管理 / Holds the SMS pay plugin's ids and tells whether it can pay.
 */
public final class PluginManager
{
    private static PluginManager instance = null;

    private String mmAppId;
    private String mmAppKey;

    public static synchronized PluginManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PluginManager();
        }
        return instance;
    }

    public void register(String mmAppId, String mmAppKey)
    {
        this.mmAppId = mmAppId;
        this.mmAppKey = mmAppKey;
    }

    /**
     * 已注册、SIM卡可用且金额为正时可用短信支付 / SMS pay only once registered, with a ready SIM and a positive price.
     */
    public boolean canPay(Activity activity, int price)
    {
        return !TextUtils.isEmpty(mmAppId) && !TextUtils.isEmpty(mmAppKey) && DeviceUtil.isSimReady(activity)
                && price > 0;
    }
}
