package com.fentenix.mpay.ifmgr;

/**
 * 支付结果回调 / The pay result: 1001 paid (signValue set), 1003 cancelled, 1002 failed or unpaid.
 */
public interface IPayResultCallback
{
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
