/*
 * Drives a purchase through UnityActivity as the game would, then checks the cashier dialog, the
 * toast it leaves and the message sent to the game object. Before every test, setUp clears the
 * static state of PayServer and UnityPlayer, starts the activity, calls initPay and opens the
 * cashier for item 7 at price 600. The tap helper idles the main looper afterwards, so the payment
 * result reaches the toast and the game before the assertions run. Each test chooses, through
 * PayServer.setPaid, whether payments answer paid and which key signs them.
 */
package com.zennetia.rescueroby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtil;
import com.fentenix.pay.server.PayServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A purchase as the game makes it: initPay, buy, a tap on the cashier, the game's message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class UnityActivityTest
{
    private UnityActivity activity;

    @Before
    public void setUp()
    {
        // PayServer and UnityPlayer.messages are static and outlive each test, so both are cleared
        // before the activity starts.
        PayServer.reset();
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.initPay("10086", "app-key", "300008", "mm-key");
        buy();
    }

    private Dialog buy()
    {
        activity.buy(7, 1, 600);
        // Idling the main looper runs the work that buy posts, so the cashier is showing before
        // the latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private View view(String name)
    {
        return ShadowDialog.getLatestDialog().findViewById(ResUtil.id(name));
    }

    /** Taps the grid's channel at index: 0 balance, 1 card, 2 Alipay, 3 Tenpay, 4 SMS. */
    private void tapChannel(int index)
    {
        // The grid holds two channels per row, so index 3 (Tenpay) is row 3/2 = 1, column 3%2 = 1.
        ViewGroup row = (ViewGroup)((ViewGroup)view("first_pay_btn_ly")).getChildAt(index / 2);
        row.getChildAt(index % 2).findViewById(ResUtil.id("pay_btn")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLastMessage(String method, String message)
    {
        String[] last = (String[])UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertArrayEquals(new String[]{"inAppMngr", method, message}, last);
    }

    @Test
    public void buyOpensTheCashierForTheItemAndPrice()
    {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("商品7", ((TextView)view("chargepoint_tv")).getText().toString());
        // The price 600 passed to buy is shown as 6.00.
        assertEquals("6.00", ((TextView)view("price_tv")).getText().toString());
        // Five channels at two per row make three rows.
        assertEquals(3, ((ViewGroup)view("first_pay_btn_ly")).getChildCount());
    }

    @Test
    public void unpaidChannelTellsTheGameOfAnError()
    {
        tapChannel(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Without setPaid the server answers 1002, unpaid.
        assertLastMessage("purchaseCancelled", "purchase error");
        // Alipay is pay type 1 in the order that PayServer builds.
        assertEquals(1, PayServer.lastPayment.get("paytype"));
    }

    @Test
    public void paidWithTheAppsKeyIsASuccessfulPurchase()
    {
        PayServer.setPaid("app-key");
        tapChannel(3);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertLastMessage("purchaseSuccessful", "successful purchase");
    }

    @Test
    public void paidUnderAnotherKeyFailsTheSignature()
    {
        PayServer.setPaid("other-key");
        tapChannel(2);
        // The server signs with other-key while initPay gave app-key, so the signature check fails
        // and nothing reaches the game.
        assertEquals("支付成功，但是验证签名失败", ShadowToast.getTextOfLatestToast());
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void backCancelsThePurchase()
    {
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertLastMessage("purchaseCancelled", "purchase cancelled");
    }

    @Test
    public void nextCashierPreselectsTheTypeLastPaidWith()
    {
        // This card payment is unpaid, yet the next cashier still preselects the card and hides
        // the grid.
        tapChannel(1);
        buy();
        assertEquals(View.VISIBLE, view("pay_btn").getVisibility());
        assertTrue(((TextView)view("pay_btn")).getText().toString().startsWith("银行卡支付"));
        assertEquals(View.GONE, view("first_pay_btn_ly").getVisibility());
    }
}
