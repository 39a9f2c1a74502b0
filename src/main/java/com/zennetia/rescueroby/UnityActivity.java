/*
 * Unity activity that passes Unity script calls on to the payment SDK and reports the results
 * back. initPay stores the app id and key and initializes the SDK on the UI thread. buy then
 * builds a signed request from those fields and starts payment. The SDK callback sends
 * purchaseSuccessful or purchaseCancelled to the Unity object "inAppMngr". initPay has to run
 * before buy, because buy reads appid and appkey from fields that only initPay sets.
 */
package com.zennetia.rescueroby;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.mpay.tools.PayRequest;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityActivity extends UnityPlayerActivity{

    private String appid, appkey;
    /**
     * The same order number is sent with every purchase.
     */
    private String exorderno = "notEmpty";
    private String notifyurl = "http://baidupay.fentenix.com:5081/";
    /**
     * Set to this activity in onCreate.
     */
    public Context mContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

    }
    /**
     * The fields are assigned before the runnable is posted, so a later buy sees them. mmAppId and
     * mmAppKey go only to mmPayInit.
     */
    public void initPay(final String appid,final String appkey,final String mmAppId,final String mmAppKey) {
        this.appid = appid;
        this.appkey = appkey;
        // Both SDK init calls run on the UI thread in this order.
        runOnUiThread(new Runnable() {
            public void run() {
                SDKApi.init(UnityActivity.this, 0, appid);
                SDKApi.mmPayInit(appid, mmAppId, mmAppKey, UnityActivity.this);
            }
        });
    }

    public void buy(final int waresid, final int quantity, final int price) {
    	// This item code is only logged.
    	String code = String.valueOf(waresid).trim();
        Log.i("payment", "item code " + code);
        runOnUiThread(new Runnable() {
            public void run() {
                Log.d("wareid",String.valueOf(waresid));
                Log.d("", "startPay");
                PayRequest payRequest = new PayRequest();
                payRequest.addParam("notifyurl", notifyurl);
                payRequest.addParam("appid", appid);
                payRequest.addParam("waresid", waresid);
                // Every request sends a quantity of 1.
                int aquantity = 1;
                payRequest.addParam("quantity", aquantity);
                payRequest.addParam("exorderno", exorderno);
                payRequest.addParam("price", price);
                payRequest.addParam("cpprivateinfo", "123456");
                // Signs all the parameters added above with appkey into one URL parameter string,
                // which startPay receives.
                String body = payRequest.genSignedUrlParamString(appkey);
                SDKApi.startPay(UnityActivity.this, body, new IPayResultCallback() {
                    public void onPayResult(int resultCode, String signValue, String resultInfo) {
                        // 支付成功
                        if (1001 == resultCode) { 
                        	 
                        	Log.e("xx","signValue = " + signValue);
                            // 强烈建议: 商户在收到支付成功消息后，对签名及交易数据进行校验
                            if (signValue == null) {
                            	Log.e("xx","signValue is null " );
                                Toast.makeText(UnityActivity.this, "没有签名值", Toast.LENGTH_SHORT).show();
                            }

                            // The signature is checked with the same appkey used to sign the
                            // request. Only a valid signature reaches Unity as purchaseSuccessful;
                            // an invalid one shows a toast and sends nothing to Unity.
                            boolean islegalsign = PayRequest.isLegalSign(signValue, appkey);
                            if (islegalsign) {
                                Log.e("payexample", "islegalsign: true");
                                Toast.makeText(UnityActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                                UnityPlayer.UnitySendMessage("inAppMngr", "purchaseSuccessful", "successful purchase");

                            } else {
                                Toast.makeText(UnityActivity.this, "支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();

                            }
                            // Returning here keeps a success from falling through to the failure
                            // handling below.
                            return;
                        }
                        // 取消支付
                        if (1003 == resultCode) {
                            Toast.makeText(UnityActivity.this, "取消支付", Toast.LENGTH_SHORT).show();

                            UnityPlayer.UnitySendMessage("inAppMngr", "purchaseCancelled", "purchase cancelled");

                            Log.e("fang", "return cancel");
                            return;
                        }
                        // Any code other than 1001 or 1003 counts as a failure. Unity is still
                        // told purchaseCancelled, and only the message "purchase error" sets it
                        // apart from a real cancel.
                        Toast.makeText(UnityActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        UnityPlayer.UnitySendMessage("inAppMngr", "purchaseCancelled", "purchase error");
                        Log.e("fang", "return Error");
                    }
                });
                return;
            }
        });
    }


}
