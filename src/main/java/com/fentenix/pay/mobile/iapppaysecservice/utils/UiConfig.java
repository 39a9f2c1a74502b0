package com.fentenix.pay.mobile.iapppaysecservice.utils;

/**
 * 界面配置: set by SDKApi.init; true selects the compact (landscape) cashier layout.
 */
public final class UiConfig
{
    public static boolean compactMode = false;
}
