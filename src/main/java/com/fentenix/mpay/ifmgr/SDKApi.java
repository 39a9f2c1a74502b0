package com.fentenix.mpay.ifmgr;

import android.app.Activity;

import com.fentenix.mpay.app.AppContext;
import com.fentenix.pay.mobile.data.model.Order;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayPage;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PluginManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.UiConfig;
import com.fentenix.pay.server.PayServer;

/**
 * SDK的对外接口 / The SDK's public calls.
 */
public final class SDKApi
{
    /**
     * 初始化SDK / Sets up the SDK.
     * 
     * @param orientation 0 横屏(紧凑布局) landscape, compact layout; 1 竖屏 portrait, full layout
     */
    public static void init(Activity activity, int orientation, String appid)
    {
        AppContext appContext = AppContext.getInstance();
        appContext.context = activity.getApplicationContext();
        appContext.appId = appid;
        UiConfig.compactMode = (orientation == 0);
        ResourceLoader.getInstance(activity);
    }

    /**
     * 注册短信支付插件 / Registers the SMS pay plugin's ids.
     */
    public static void mmPayInit(String appid, String mmAppId, String mmAppKey, Activity activity)
    {
        PluginManager.getInstance(activity).register(mmAppId, mmAppKey);
    }

    /**
     * 按签名的请求下单并打开收银台 / Orders what the signed body asks for and opens the cashier.
     */
    public static void startPay(Activity activity, String body, IPayResultCallback callback)
    {
        Order order = PayServer.order(body);
        new PayPage(activity, order, callback, 1301).show();
    }
}
