package com.fentenix.pay.mobile.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式: a pay channel of the order. A lower priority ranks higher; discount is a percentage
 * (100 or 0: none, above 100: a bonus). cardInfo holds the bound cards of the card channel (15).
 */
public final class PayType
{
    public int id;
    public int priority;
    public int discount;
    public String name;
    public String cardInfo;

    public PayType(int id, String name, int priority, int discount)
    {
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.discount = discount;
    }

    public int id()
    {
        return id;
    }

    public int discount()
    {
        return discount;
    }

    public String label()
    {
        return name + "支付";
    }

    /**
     * 解析银行卡信息: cards are separated by ';', each "bank,account,phone". The tail is the
     * account's last four digits. Entries without the three parts are skipped.
     */
    public static List parseCards(String cardInfo)
    {
        List cards = new ArrayList();
        if (cardInfo == null)
        {
            return cards;
        }
        String[] items = cardInfo.split(";");
        for (int i = 0; i < items.length; i++)
        {
            String[] parts = items[i].split(",");
            if (parts.length != 3 || parts[1].trim().length() < 4)
            {
                continue;
            }
            BankCard card = new BankCard();
            card.bankName = parts[0].trim();
            card.account = parts[1].trim();
            card.cardTail = card.account.substring(card.account.length() - 4);
            card.phone = parts[2].trim();
            cards.add(card);
        }
        return cards;
    }
}
