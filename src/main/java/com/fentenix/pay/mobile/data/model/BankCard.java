package com.fentenix.pay.mobile.data.model;

/**
 * 银行卡: a card bound to the account, as the server's card info gives it.
 */
public final class BankCard
{
    public String bankName;
    public String account;
    public String cardTail;
    public String phone;
}
