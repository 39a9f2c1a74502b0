/*
 * Answers three device questions from Android services: is there a phone radio, is the SIM ready,
 * and is a package installed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public final class DeviceUtil
{
    /** 是否有电话功能 */
    public static boolean isTelephonyAvailable(Context context)
    {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager counts as no phone, the same as PHONE_TYPE_NONE.
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** SIM 卡是否可用 */
    public static boolean isSimReady(Context context)
    {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY gives true; absent, locked or unknown states give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** 应用是否已安装 */
    public static boolean isAppInstalled(Context context, String pkg)
    {
        try
        {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            // An unknown package throws NameNotFoundException, which becomes false.
            return false;
        }
    }
}
