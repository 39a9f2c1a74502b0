package com.fentenix.pay.mobile.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单: the order the pay server answers for one pay request, with its fees, notices and the pay
 * types it offers.
 */
public final class Order
{
    public String productName;
    public String content;
    public String cpName;
    public String cpPhone;
    public String appid;
    public String exorderno;
    public int waresid;
    public int price;
    public int rate = 1;

    public String phone;
    public String chargePoint;
    public final ArrayList notices = new ArrayList();
    public final ArrayList payTypes = new ArrayList();
    public final List fees = new ArrayList();

    public ArrayList notices()
    {
        return notices;
    }

    public ArrayList payTypes()
    {
        return payTypes;
    }

    public String phone()
    {
        return phone;
    }

    public String chargePoint()
    {
        return chargePoint;
    }

    public List fees()
    {
        return fees;
    }
}
