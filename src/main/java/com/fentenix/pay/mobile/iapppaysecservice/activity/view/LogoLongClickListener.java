package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.view.View;
import android.widget.Toast;

import com.fentenix.mpay.app.AppContext;
import com.fentenix.mpay.downmgr.ZipDownloadManager;

/**
 * Logo 长按: shows the app id and the version of the SDK zip in use.
 */
class LogoLongClickListener implements View.OnLongClickListener
{
    final PayChannelPanel panel;

    LogoLongClickListener(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public boolean onLongClick(View v)
    {
        String text = "appid: " + AppContext.getInstance().appId + "\nversion: " + ZipDownloadManager.loadZipInfo().version;
        Toast.makeText(panel.payPage.activity, text, Toast.LENGTH_LONG).show();
        return true;
    }
}
