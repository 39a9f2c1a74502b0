package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 跑马灯: a single-line TextView that scrolls its text without having the focus.
 */
public class AlwaysMarqueeTextView extends TextView
{
    public AlwaysMarqueeTextView(Context context)
    {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** The marquee runs only in a focused view, so this one always reports focus. */
    @Override
    public boolean isFocused()
    {
        return true;
    }
}
