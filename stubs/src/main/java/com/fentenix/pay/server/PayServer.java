package com.fentenix.pay.server;

import com.fentenix.mpay.tools.PayRequest;
import com.fentenix.pay.mobile.data.model.Fee;
import com.fentenix.pay.mobile.data.model.Order;
import com.fentenix.pay.mobile.data.model.PayType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pay server (billing and sign-in), which is not rebuilt here. The SDK calls it
 * in plain Java. It makes the order from the request's own parameters and pays nothing: every
 * payment and recharge answers 1002 (unpaid) until a test's own call to setPaid(key) makes it
 * answer 1001, signed with that key through PayRequest. Login and recharge are refused for any
 * account that a caller has not registered.
 */
public final class PayServer
{
    public static final class Account
    {
        public final String name;
        final String password;
        public int balance;
        public String cardInfo;

        Account(String name, String password, int balance, String cardInfo)
        {
            this.name = name;
            this.password = password;
            this.balance = balance;
            this.cardInfo = cardInfo;
        }
    }

    public static final class Result
    {
        public final int code;
        public final String signValue;
        public final String info;

        Result(int code, String signValue, String info)
        {
            this.code = code;
            this.signValue = signValue;
            this.info = info;
        }
    }

    private static final Map accounts = new HashMap();
    private static String paidKey = null;
    private static int transCount = 0;
    /** The last payment request the server received: paytype, price, payaccount, bonus. */
    public static final Map lastPayment = new HashMap();

    public static void register(String name, String password, int balance, String cardInfo)
    {
        accounts.put(name, new Account(name, password, balance, cardInfo));
    }

    /** Only a test calls this: from now on payments answer paid, signed with key. */
    public static void setPaid(String key)
    {
        paidKey = key;
    }

    public static void reset()
    {
        accounts.clear();
        paidKey = null;
        lastPayment.clear();
    }

    /** 下单: the order for a signed request body "k1=v1&...&sign=S". */
    public static Order order(String body)
    {
        Map params = new HashMap();
        String[] pairs = body.split("&");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
            {
                params.put(pairs[i].substring(0, eq), decode(pairs[i].substring(eq + 1)));
            }
        }
        Order order = new Order();
        order.appid = (String)params.get("appid");
        order.exorderno = (String)params.get("exorderno");
        order.waresid = Integer.parseInt((String)params.get("waresid"));
        order.price = Integer.parseInt((String)params.get("price"));
        order.productName = "商品" + order.waresid;
        order.content = "应用" + order.appid;
        order.cpName = "商户" + order.appid;
        order.cpPhone = "4006000000";
        order.phone = order.cpPhone;
        order.chargePoint = order.productName;
        Fee fee = new Fee((byte)0);
        fee.amount = order.price;
        order.fees().add(fee);
        order.payTypes().add(new PayType(7, "余额", 1, 100));
        order.payTypes().add(new PayType(15, "银行卡", 2, 95));
        order.payTypes().add(new PayType(1, "支付宝", 3, 100));
        order.payTypes().add(new PayType(9, "财付通", 4, 100));
        order.payTypes().add(new PayType(5, "短信", 5, 100));
        return order;
    }

    public static Account login(String name, String password)
    {
        Account account = (Account)accounts.get(name);
        return account != null && account.password.equals(password) ? account : null;
    }

    public static Account account(String name)
    {
        return (Account)accounts.get(name);
    }

    public static Result recharge(String name, int amount)
    {
        Account account = (Account)accounts.get(name);
        if (account == null)
        {
            return new Result(1002, null, "account refused");
        }
        if (paidKey == null)
        {
            return new Result(1002, null, "unpaid");
        }
        account.balance += amount;
        return new Result(1001, null, "recharged");
    }

    /** 支付: type 0 settles a free order with no channel; 7 pays from the account's balance. */
    public static Result pay(Order order, int type, String payAccount, int bonus, String accountName, int amount)
    {
        lastPayment.put("paytype", type);
        lastPayment.put("price", amount);
        lastPayment.put("payaccount", payAccount);
        lastPayment.put("bonus", bonus);
        if (paidKey == null)
        {
            return new Result(1002, null, "unpaid");
        }
        Account account = (Account)accounts.get(accountName);
        if (type == 7)
        {
            if (account == null || account.balance < amount)
            {
                return new Result(1002, null, "balance too low");
            }
            account.balance -= amount;
        }
        PayRequest result = new PayRequest();
        result.addParam("exorderno", order.exorderno);
        result.addParam("transid", "T" + (++transCount));
        result.addParam("appid", order.appid);
        result.addParam("waresid", order.waresid);
        result.addParam("paytype", type);
        result.addParam("price", amount);
        result.addParam("bonus", bonus);
        result.addParam("result", 0);
        return new Result(1001, result.genSignedUrlParamString(paidKey), "paid");
    }

    private static String decode(String value)
    {
        try
        {
            return URLDecoder.decode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }
}
