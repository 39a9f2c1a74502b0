package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayPage;

/**
 * The base of the cashier's panels: the page they belong to, the container they fill and the
 * content they built.
 */
public abstract class BasePayPanel
{
    public final PayPage payPage;
    public final ViewGroup container;
    public PayPage.Content content;

    public BasePayPanel(PayPage page, ViewGroup container)
    {
        this.payPage = page;
        this.container = container;
    }

    public abstract void createContent();

    public abstract void refresh();

    /** 返回键: cancels the payment and closes the cashier. */
    public boolean onBack()
    {
        payPage.close(1003, null, "cancelled");
        return true;
    }
}
