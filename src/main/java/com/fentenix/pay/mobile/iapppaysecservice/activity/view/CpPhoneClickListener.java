/*
 * Opens the system dialer with the stored phone number. ACTION_DIAL only fills in the number; the
 * user still places the call.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 客服电话: opens the dialer with the merchant's phone number.
 */
final class CpPhoneClickListener implements View.OnClickListener
{
    private final PayChannelPanel panel;
    private final String phone;

    CpPhoneClickListener(PayChannelPanel panel, String phone)
    {
        this.panel = panel;
        this.phone = phone;
    }

    @Override
    public void onClick(View v)
    {
        // phone must be non-null, because trim is called on it at click time before the tel:
        // prefix is added.
        panel.payPage.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }
}
