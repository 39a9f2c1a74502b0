/*
 * Builds a login dialog in code, with an account field and a masked password field stacked in a
 * vertical layout. The positive button checks both fields, calls payPage.login, and refreshes the
 * panel only when that returns true. Empty input or a failed login shows a short toast and leaves
 * the panel as it was; the dialog closes either way, since a positive button dismisses it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 登录: a guest logs in with account name and password; on success the panel refreshes.
 */
final class LoginClickListener implements View.OnClickListener
{
    private final PayChannelPanel panel;

    LoginClickListener(PayChannelPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onClick(View v)
    {
        // Held in a final local so the dialog's anonymous listener can use it for its toasts.
        final Activity activity = panel.payPage.activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEdit = new EditText(activity);
        nameEdit.setHint("账号");
        nameEdit.setSingleLine(true);
        layout.addView(nameEdit);
        final EditText pwdEdit = new EditText(activity);
        pwdEdit.setHint("密码");
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(pwdEdit);
        new AlertDialog.Builder(activity).setTitle("登录").setView(layout)
                .setPositiveButton("登录", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Only the name is trimmed, so a name of spaces alone counts as empty; the
                        // password is passed exactly as typed, surrounding spaces included.
                        String name = nameEdit.getText().toString().trim();
                        String pwd = pwdEdit.getText().toString();
                        if (name.length() == 0 || pwd.length() == 0)
                        {
                            Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                        } else if (panel.payPage.login(name, pwd))
                        {
                            panel.refresh();
                        } else
                        {
                            Toast.makeText(activity, "登录失败，账号或密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
