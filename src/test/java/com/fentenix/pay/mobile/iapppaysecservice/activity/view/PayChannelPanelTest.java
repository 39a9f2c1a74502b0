/*
 * Drives the cashier under Robolectric on a landscape 800x480 screen, in both layouts. The
 * orientation given to SDKApi.init picks COMPACT (0) or FULL (1); then PayPage is built for a test
 * Order, optionally logged in, shown, and the main looper is idled. Views are found by resource
 * name through ResUtil.id or by raw id, and taps run performClick followed by an idle. Dialogs are
 * answered through Robolectric's AlertDialog shadow. Results are read from PayServer.lastPayment
 * and from the codes the page's callback records: 1001 paid, 1002 unpaid, 1003 cancelled.
 * PayServer.reset in setUp clears accounts, the paid key and the last payment.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.SDKApi;
import com.fentenix.pay.mobile.data.model.Fee;
import com.fentenix.pay.mobile.data.model.Notice;
import com.fentenix.pay.mobile.data.model.Order;
import com.fentenix.pay.mobile.data.model.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayPage;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtil;
import com.fentenix.pay.server.PayServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The cashier as a user meets it: both layouts, the six paying handlers and the others. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PayChannelPanelTest
{
    /**
     * Bank, card number and phone, joined by commas; the panel shows the three parts separately
     * and masks the number to its last four digits.
     */
    private static final String CARD = "招商银行,6225880112345678,13800138000";
    /**
     * Orientation values for SDKApi.init: 0 opens the compact layout and 1 the full one.
     */
    private static final int COMPACT = 0;
    private static final int FULL = 1;
    /**
     * Result codes from the page's callback, in order; assertPaidWith reads the last one.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private PayPage page;

    @Before
    public void setUp()
    {
        PayServer.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Two named fees (the second only for Alipay and Tenpay), two notices, four pay types. */
    private static Order order(String cardInfo)
    {
        Order order = new Order();
        order.productName = "宝石";
        order.cpName = "赞尼";
        order.cpPhone = order.phone = "4006001234";
        order.chargePoint = "10个宝石";
        order.price = 600;
        order.fees().add(fee(2, "10个宝石", 600, null));
        // The 2400 fee lists channels 1 and 9, the ids of two pay types below; the first fee, with
        // null, keeps every pay type.
        order.fees().add(fee(3, "50个宝石", 2400, new int[]{1, 9}));
        order.notices().add(new Notice("新春特惠"));
        order.notices().add(new Notice("首充双倍"));
        // The last number is the discount in percent: 90 shows as 9折 and makes the balance price
        // 600 * 90 / 100 = 540, shown as 5.40币.
        order.payTypes().add(new PayType(7, "余额", 1, 90));
        PayType card = new PayType(15, "银行卡", 2, 95);
        // The quick-pay card row shows only when cardInfo is set; order(null) leaves it out, and
        // the grid shows instead.
        card.cardInfo = cardInfo;
        order.payTypes().add(card);
        order.payTypes().add(new PayType(1, "支付宝", 3, 100));
        order.payTypes().add(new PayType(9, "财付通", 4, 80));
        return order;
    }

    private static Fee fee(int type, String name, int amount, int[] channels)
    {
        Fee fee = new Fee((byte)type);
        fee.name = name;
        fee.amount = amount;
        fee.channels = channels;
        return fee;
    }

    /** Opens the cashier as SDKApi.startPay does, after logging in when a name is given. */
    private PayChannelPanel open(int orientation, Order order, String account)
    {
        SDKApi.init(activity, orientation, "10086");
        page = new PayPage(activity, order, (code, sign, info) -> codes.add(code), 1301);
        if (account != null)
        {
            // Login needs the account registered with PayServer first, or this assertion fails.
            assertTrue(page.login(account, "pw"));
        }
        page.show();
        // Runs posted main-thread work, such as the compact grid that is built after layout.
        idle();
        return (PayChannelPanel)page.panel;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View v(String name)
    {
        return page.dialog.findViewById(ResUtil.id(name));
    }

    private static String text(View view)
    {
        return ((TextView)view).getText().toString();
    }

    private String text(String name)
    {
        return text(v(name));
    }

    private String text(int id)
    {
        return text(page.dialog.findViewById(id));
    }

    private static void tap(View view)
    {
        assertTrue(view.performClick());
        idle();
    }

    /** The grid cell at index, two a row. */
    private View cell(String grid, int index)
    {
        // Row is index / 2 and column is index % 2: index 3 is row 1, column 1, the fourth pay
        // type.
        return ((ViewGroup)((ViewGroup)v(grid)).getChildAt(index / 2)).getChildAt(index % 2);
    }

    private static AlertDialog dialog()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Fills the latest dialog's form and presses its positive button. */
    private static void submit(String... values)
    {
        // The form is either one EditText or a group whose children take the values in order, such
        // as name then password for login.
        View form = shadowOf(dialog()).getView();
        for (int k = 0; k < values.length; k++)
        {
            ((EditText)(form instanceof EditText ? form : ((ViewGroup)form).getChildAt(k))).setText(values[k]);
        }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertPaidWith(int type, int code)
    {
        // PayServer records paytype before it checks the paid key, so this holds for an unpaid
        // 1002 too.
        assertEquals(type, PayServer.lastPayment.get("paytype"));
        assertEquals(code, (int)codes.get(codes.size() - 1));
        // Paying, whether paid or not, closes the cashier in each case these tests cover.
        assertFalse(page.dialog.isShowing());
    }

    // Both layouts show what the panel's rules say

    @Test
    public void fullLayoutShowsGuestFeeListPriceCardRowAndNotices()
    {
        open(FULL, order(CARD), null);
        assertEquals("当前账户: ", text("account_label"));
        assertEquals("登录/注册", text("account"));
        assertEquals(View.GONE, v("balance_ly").getVisibility());
        assertEquals(View.GONE, v("chargeviewL").getVisibility());
        assertEquals("宝石", text("ltv_pay_name"));
        assertEquals(View.VISIBLE, v("lsp_fee").getVisibility());
        // With two fees the spinner shows, set on the first fee.
        assertEquals("10个宝石", text(v("lsp_fee").findViewById(android.R.id.text1)));
        assertEquals("6.00", text("ltv_price"));
        assertEquals("6.00", text("ltv_aibeibi"));
        assertEquals(View.VISIBLE, v("apy_yjzf_btn_ly").getVisibility());
        assertEquals("招商银行", text(34));
        assertEquals("**** **** **** 5678", text(68));
        assertEquals("13800138000", text(102));
        // 95 shows as 9.5折, both beside the card and on the pay button.
        assertEquals("9.5折", text(260));
        assertEquals("(9.5折)", text("pay_btn"));
        assertEquals(View.VISIBLE, v("cheap").getVisibility());
        // While the card row shows, the channel grid stays hidden.
        assertEquals(View.GONE, v("lfirst_pay_btn_ly").getVisibility());
        // Each notice is followed by four spaces.
        assertEquals("新春特惠    首充双倍    ", text("cp_tip"));
    }

    @Test
    public void compactLayoutPreselectsTheBalanceOfALoggedInUserWhenItCovers()
    {
        // 1000 fen shows as 10.00币 and covers the discounted 540, so balance is the preselected
        // way to pay.
        PayServer.register("roby", "pw", 1000, null);
        open(COMPACT, order(CARD), "roby");
        assertEquals("roby", text("account"));
        assertEquals(View.VISIBLE, v("balance_ly").getVisibility());
        assertEquals("10.00币", text("balance"));
        assertEquals(View.VISIBLE, v("chargeview").getVisibility());
        assertEquals("10个宝石", text("chargepoint_tv"));
        assertEquals("6.00", text("price_tv"));
        assertEquals(View.VISIBLE, v("aibeibi_price_ly").getVisibility());
        assertEquals("币", text("price_unit"));
        assertEquals("余额支付(9折)", text("pay_btn"));
        // With balance preselected, the quick-pay button and the discount hint are hidden.
        assertEquals(View.GONE, v("apy_yjzf_btn").getVisibility());
        assertEquals(View.GONE, v("cheap").getVisibility());
        assertEquals("新春特惠    首充双倍    ", text("cp_tip"));
    }

    @Test
    public void singleFeeShowsItsNameAndNoFeeShowsFree()
    {
        Order one = order(null);
        // Dropping the second fee leaves one fee: no spinner, and its name goes in ltv_fee; with
        // no fee at all, the panel shows the free text.
        one.fees().remove(1);
        open(FULL, one, null);
        assertEquals(View.GONE, v("lsp_fee").getVisibility());
        assertEquals("10个宝石", text("ltv_fee"));
        assertEquals("6.00", text("ltv_price"));
        one.fees().clear();
        open(FULL, one, null);
        assertEquals("本商品暂时免费", text("ltv_fee"));
    }

    @Test
    public void freeFeeShowsTheConfirmButtonWhichSettlesWithoutAChannel()
    {
        Order order = order(CARD);
        // After add(0, ...) the fees are free, 600 and 2400, so remove(2) drops the 2400 fee and
        // the free fee is the one shown first.
        order.fees().add(0, fee(1, "免费", 0, null));
        order.fees().remove(2);
        PayChannelPanel panel = open(FULL, order, null);
        assertEquals("0  ", text("ltv_price"));
        panel.refresh();
        assertEquals(View.INVISIBLE, v("more_pay").getVisibility());
        assertEquals(View.VISIBLE, v("pay_btn").getVisibility());
        assertEquals("确定", text("pay_btn"));
        // With the free fee, the pay button settles with type 0 and no channel; setPaid makes the
        // answer 1001.
        PayServer.setPaid("key");
        tap(v("pay_btn"));
        assertPaidWith(0, 1001);
    }

    @Test
    public void eachFeeLabelSelectsItsOwnFeePastAFreeOne()
    {
        Order order = order(null);
        // The spinner starts past the free fee: item 0 is the 600 fee and item 1 the 2400 one, so
        // choosing 1 shows 24.00.
        order.fees().add(0, fee(1, "免费", 0, null));
        open(FULL, order, null);
        assertEquals("10个宝石", text(v("lsp_fee").findViewById(android.R.id.text1)));
        assertEquals("6.00", text("ltv_price"));
        tap(v("lsp_fee"));
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("24.00", text("ltv_price"));
    }

    @Test
    public void panelRefreshesBalanceAccountAndPayMethodAndBackCancelsOnce()
    {
        PayServer.register("roby", "pw", 1000, null);
        PayChannelPanel panel = open(COMPACT, order(null), "roby");
        // A balance of 250 is below the 540 price, so after refresh balance is no longer
        // preselected and the grid shows.
        page.balance = 250;
        panel.refreshBalance();
        assertEquals("2.50币", text("balance"));
        panel.refresh();
        assertEquals(View.GONE, v("pay_btn").getVisibility());
        assertEquals(View.VISIBLE, v("first_pay_btn_ly").getVisibility());
        // Tapping a logged-in user's account brings back the server's balance of 10.00币.
        tap(v("account"));
        assertEquals("10.00币", text("balance"));
        assertEquals("余额支付(9折)", text("pay_btn"));
        // The first back cancels with 1003 and closes the cashier; the second back adds no further
        // code.
        assertTrue(panel.onBack());
        panel.onBack();
        assertEquals(Arrays.asList(1003), codes);
        assertFalse(page.dialog.isShowing());
    }

    @Test
    public void compactGridIsBuiltAfterLayout()
    {
        open(COMPACT, order(null), null);
        ViewGroup grid = (ViewGroup)v("first_pay_btn_ly");
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Four pay types at two a row give two rows; cell 0 shows the balance price of 5.40币 even
        // for a guest.
        assertEquals(2, grid.getChildCount());
        assertEquals("余额支付 5.40币", text(cell("first_pay_btn_ly", 0).findViewById(ResUtil.id("pay_btn_text"))));
        assertEquals("8折", text(cell("first_pay_btn_ly", 3).findViewById(ResUtil.id("pay_btn_discount"))));
    }

    // Each paying handler reaches the server with its own type

    @Test
    public void payButtonPaysWithTheBalanceAndPaidTakesThePriceOff()
    {
        PayServer.register("roby", "pw", 1000, null);
        // Paid before opening: 540 takes the 1000 balance down to 460, and the page updates its
        // own balance to match.
        PayServer.setPaid("key");
        open(COMPACT, order(null), "roby");
        tap(v("pay_btn"));
        assertPaidWith(7, 1001);
        assertEquals(540, PayServer.lastPayment.get("price"));
        assertEquals(460, page.balance);
    }

    @Test
    public void gridCellsPayWithTheirChannel()
    {
        open(FULL, order(null), null);
        // No setPaid here, so each payment answers 1002; what is checked is the type that reaches
        // the server.
        assertEquals(View.VISIBLE, v("first_pay_tip").getVisibility());
        assertEquals(View.GONE, v("fast_pay_ly").getVisibility());
        assertEquals(2, ((ViewGroup)v("lfirst_pay_btn_ly")).getChildCount());
        // Cell 3 is pay type 9 and cell 0 is the balance, type 7.
        tap(cell("lfirst_pay_btn_ly", 3).findViewById(ResUtil.id("pay_btn")));
        assertPaidWith(9, 1002);
        open(FULL, order(null), null);
        tap(cell("lfirst_pay_btn_ly", 0).findViewById(ResUtil.id("pay_btn")));
        assertPaidWith(7, 1002);
    }

    @Test
    public void quickPayRowAndMorePayPayWithTheirTypes()
    {
        open(FULL, order(CARD), null);
        tap(v("apy_yjzf_btn_ly"));
        // The quick-pay row pays by card, type 15, with the full card number as payaccount.
        assertPaidWith(15, 1002);
        assertEquals("6225880112345678", PayServer.lastPayment.get("payaccount"));
        open(FULL, order(CARD), null);
        tap(v("more_pay"));
        // In the more-pay list, item 2 is pay type 1.
        assertEquals("支付宝支付", shadowOf(dialog()).getItems()[2]);
        shadowOf(dialog()).clickOnItem(2);
        idle();
        assertPaidWith(1, 1002);
    }

    // The other handlers

    @Test
    public void loginWithARegisteredAccountShowsItsNameBalanceAndBalanceChannel()
    {
        PayServer.register("roby", "pw", 1000, null);
        open(FULL, order(CARD), null);
        // For a guest, the account link opens the login dialog.
        tap(v("account"));
        submit("roby", "pw");
        assertEquals("roby", text("account"));
        assertEquals(View.VISIBLE, v("balance_ly").getVisibility());
        assertEquals("10.00币", text("balance"));
        assertEquals("余额支付(9折)", text("pay_btn"));
        // Once logged in with enough balance, balance pay replaces the card row.
        assertEquals(View.GONE, v("apy_yjzf_btn_ly").getVisibility());
    }

    @Test
    public void refusedLoginAndEmptyNameKeepTheGuest()
    {
        PayServer.register("roby", "pw", 1000, null);
        open(FULL, order(CARD), null);
        tap(v("account"));
        submit("roby", "wrong");
        // A wrong password gives the failure toast and an empty name gives the prompt; both times
        // the page stays a guest.
        assertEquals("登录失败，账号或密码错误", ShadowToast.getTextOfLatestToast());
        tap(v("account"));
        submit("", "pw");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.loggedIn);
        assertEquals("登录/注册", text("account"));
        assertEquals(View.GONE, v("balance_ly").getVisibility());
    }

    @Test
    public void secondFeeChangesThePriceAndTheChannels()
    {
        // No card row before the switch: from the card row the grid stays hidden.
        open(FULL, order(null), null);
        tap(v("lsp_fee"));
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("50个宝石", text(v("lsp_fee").findViewById(android.R.id.text1)));
        assertEquals("24.00", text("ltv_price"));
        // The 2400 fee allows only channels 1 and 9, so the grid has one row of two cells.
        assertEquals(1, ((ViewGroup)v("lfirst_pay_btn_ly")).getChildCount());
        assertEquals("支付宝支付", text(cell("lfirst_pay_btn_ly", 0).findViewById(ResUtil.id("pay_btn_text"))));
        assertEquals("财付通支付", text(cell("lfirst_pay_btn_ly", 1).findViewById(ResUtil.id("pay_btn_text"))));
    }

    /**
     * Native graphics mode lets assertArrow compare the arrow bitmaps pixel by pixel.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void arrowsOpenAndCloseTheDetailRows()
    {
        PayChannelPanel panel = open(FULL, order(null), null);
        View[] rows = {v("lmain_content_ly"), v("lmain_cp_ly"), v("lmain_cpphone_ly")};
        // The main arrow opens the three detail rows and turns the arrow up; the cp arrow closes
        // them and turns it down.
        tap(v("lmain_arrow"));
        for (View row : rows)
        {
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        assertArrow(panel, "lpay_arrow_up");
        tap(v("lcp_arrow"));
        for (View row : rows)
        {
            assertEquals(View.GONE, row.getVisibility());
        }
        assertArrow(panel, "lpay_arrow_down");
    }

    private static void assertArrow(PayChannelPanel panel, String name)
    {
        // The drawables are separate objects, so their bitmaps are compared with sameAs.
        assertTrue(((BitmapDrawable)panel.cpArrow.getBackground()).getBitmap()
                .sameAs(((BitmapDrawable)ResUtil.drawable(name)).getBitmap()));
    }

    @Test
    public void phoneOpensTheDialerOnlyWithAReadySim()
    {
        TelephonyManager telephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        // With the telephony feature and a ready SIM, the tap opens the dialer on the cp phone;
        // with the SIM absent, it starts nothing.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        open(COMPACT, order(null), null);
        tap(v("cp_phone"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4006001234", dial.getDataString());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        open(COMPACT, order(null), null);
        v("cp_phone").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoLongPressShowsTheAppId()
    {
        open(COMPACT, order(null), null);
        // The toast's first line names the app id given to SDKApi.init.
        assertTrue(v("pay_logo").performLongClick());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("appid: 10086\n"));
    }

    @Test
    public void rechargeIsRefusedUnpaidAndWithoutAnAmount()
    {
        PayServer.register("roby", "pw", 1000, null);
        open(FULL, order(null), "roby");
        tap(v("chargeviewL"));
        // An empty amount gets its own message; 5 fails because no setPaid means unpaid, so the
        // balance stays at 10.00币.
        submit("");
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        tap(v("chargeviewL"));
        submit("5");
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertEquals("10.00币", text("balance"));
    }
}
