package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.mpay.secmgr.SecureStorage;
import com.fentenix.pay.mobile.data.model.Fee;
import com.fentenix.pay.mobile.data.model.Order;
import com.fentenix.pay.mobile.data.model.PayType;
import com.fentenix.pay.mobile.iapppaysecservice.activity.view.BasePayPanel;
import com.fentenix.pay.mobile.iapppaysecservice.activity.view.PayChannelPanel;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.ResourceLoader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.MoneyUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtil;
import com.fentenix.pay.server.PayServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收银台: the cashier for one order, shown in a full-screen dialog over the game's activity. It
 * holds what the panel reads and writes, talks to the pay server and hands the result to the
 * caller's callback once.
 */
public final class PayPage
{
    public static final class Content
    {
        public final View view;
        public final String title;
        public final BasePayPanel panel;
        public final int source;

        Content(View view, String title, BasePayPanel panel, int source)
        {
            this.view = view;
            this.title = title;
            this.panel = panel;
            this.source = source;
        }
    }

    public final Activity activity;
    public final Order order;
    public final int source;
    private final IPayResultCallback callback;
    private boolean closed = false;
    public final SharedPreferences preferences;
    public Dialog dialog;
    public BasePayPanel panel;

    public boolean hasBalancePay;
    public Fee selectedFee;
    public int fixedAmount;
    public int price;
    public int rate;
    public List channelList = new ArrayList();
    public PayType selectedPayType;
    public boolean loggedIn;
    public String accountName;
    public int balance;
    public String payAccount;
    public int dialogWidth;
    public int bonus;

    public PayPage(Activity activity, Order order, IPayResultCallback callback, int source)
    {
        this.activity = activity;
        this.order = order;
        this.callback = callback;
        this.source = source;
        this.preferences = activity.getSharedPreferences(SecureStorage.NAME, Context.MODE_PRIVATE);
        this.price = order.price;
        this.rate = order.rate;
        ResourceLoader.getInstance(activity);
    }

    public void show()
    {
        RelativeLayout container = new RelativeLayout(activity);
        container.setBackgroundColor(0x99000000);
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        {
            @Override
            public void onBackPressed()
            {
                panel.onBack();
            }
        };
        dialog.setContentView(container);
        panel = new PayChannelPanel(this, container);
        panel.createContent();
        dialog.show();
    }

    public static Content wrapContent(View view, String title, BasePayPanel panel)
    {
        return new Content(view, title, panel, panel.payPage.source);
    }

    /** Closes the cashier and hands the answer to the caller, once. */
    public void close(int code, String signValue, String info)
    {
        if (closed)
        {
            return;
        }
        closed = true;
        dialog.dismiss();
        callback.onPayResult(code, signValue, info);
    }

    /** 支付: pays the order through type; null settles a free order with no channel. */
    public void pay(PayType type)
    {
        int typeId = type == null ? 0 : type.id;
        int amount = type == null ? 0 : priceOf(type);
        if (type != null)
        {
            preferences.edit().putInt("last_pay_type", typeId).commit();
        }
        PayServer.Result result = PayServer.pay(order, typeId, payAccount, bonus, accountName, amount);
        if (result.code == 1001 && typeId == 7)
        {
            balance -= amount;
        }
        close(result.code, result.signValue, result.info);
    }

    /** Fetches the account from the server again, then runs callback on the UI thread. */
    public void execute(Runnable callback)
    {
        setAccount(loggedIn ? PayServer.account(accountName) : null);
        activity.runOnUiThread(callback);
    }

    public boolean login(String name, String password)
    {
        PayServer.Account account = PayServer.login(name, password);
        if (account != null)
        {
            setAccount(account);
        }
        return account != null;
    }

    public boolean recharge(int amount)
    {
        return PayServer.recharge(accountName, amount).code == 1001;
    }

    private void setAccount(PayServer.Account account)
    {
        loggedIn = account != null;
        accountName = account == null ? null : account.name;
        balance = account == null ? 0 : account.balance;
        Iterator iter = order.payTypes().iterator();
        while (iter.hasNext())
        {
            PayType type = (PayType)iter.next();
            if (type.id == 15)
            {
                type.cardInfo = account == null ? null : account.cardInfo;
            }
        }
    }

    /** 余额单位 */
    public String unit()
    {
        return ResUtil.string("pay_unit");
    }

    public String formatPrice(int amount)
    {
        return MoneyUtil.format(amount, "");
    }

    /** The order's pay types that the selected fee allows, lowest priority value first. */
    public List createChannels()
    {
        List channels = new ArrayList();
        Iterator iter = order.payTypes().iterator();
        while (iter.hasNext())
        {
            PayType type = (PayType)iter.next();
            if (selectedFee == null || selectedFee.channels == null || allows(selectedFee.channels, type.id))
            {
                channels.add(type);
            }
        }
        Collections.sort(channels, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((PayType)a).priority - ((PayType)b).priority;
            }
        });
        return channels;
    }

    private static boolean allows(int[] ids, int id)
    {
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] == id)
            {
                return true;
            }
        }
        return false;
    }

    public Map payTypeMap()
    {
        Map map = new HashMap();
        Iterator iter = channelList.iterator();
        while (iter.hasNext())
        {
            PayType type = (PayType)iter.next();
            map.put(type.id, type);
        }
        return map;
    }

    /** The selected fee in the balance unit, before any discount. */
    private int feeAmount()
    {
        return (selectedFee.type() == 0 ? price : selectedFee.amount()) * rate;
    }

    /** The selected fee's price through type, after the type's discount. */
    public int priceOf(PayType type)
    {
        int discount = type.discount();
        return discount > 0 && discount < 100 ? feeAmount() * discount / 100 : feeAmount();
    }

    /** A discount above 100 gives a bonus: in the balance unit for the balance type. */
    public void applyBonus(PayType type)
    {
        bonus = feeAmount() * (type.discount() - 100) / 100;
    }

    /** A discount above 100 gives a bonus: in money for the other types. */
    public void applyPrice(PayType type)
    {
        bonus = feeAmount() / rate * (type.discount() - 100) / 100;
    }

    /** 免费资费: no channel is chosen; the confirm button settles the order for nothing. */
    public void onFreeFee()
    {
        selectedPayType = null;
    }
}
