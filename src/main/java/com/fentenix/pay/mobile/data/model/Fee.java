package com.fentenix.pay.mobile.data.model;

/**
 * 资费: one fee of an order. Type 0 is the order's own price, 1 is free, the others are named
 * fees with their own amount. The ids in channels are the pay types this fee may be paid
 * with; none means every type of the order.
 */
public final class Fee
{
    private final byte type;
    public String name;
    public int amount;
    public int priority;
    public int[] channels;

    public Fee(byte type)
    {
        this.type = type;
    }

    public int type()
    {
        return type;
    }

    public String name()
    {
        return name;
    }

    public int amount()
    {
        return amount;
    }
}
