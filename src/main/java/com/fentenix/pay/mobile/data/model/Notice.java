package com.fentenix.pay.mobile.data.model;

/**
 * 公告: one notice of the merchant, shown in the cashier's tip line.
 */
public final class Notice
{
    public String text;

    public Notice(String text)
    {
        this.text = text;
    }
}
