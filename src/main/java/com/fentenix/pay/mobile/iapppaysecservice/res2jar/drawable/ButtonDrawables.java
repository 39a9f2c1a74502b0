/*
 * Builds the cashier's button images in code. Most are StateListDrawables that pair a pressed and
 * a normal drawable through states(); rounded() supplies a shared corner radius and a border in
 * dips, and triangle() a path scaled to its bounds. The recharge icon is a custom Drawable that
 * tracks the pressed state itself and draws into whatever bounds it gets.
 */
package com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.PathShape;

import com.fentenix.pay.mobile.iapppaysecservice.utils.DisplayUtil;

/**
 * 按钮: the cashier's button images, drawn in code, each with its pressed state in another
 * colour.
 */
public final class ButtonDrawables
{
    /**
     * state_pressed as a one-entry set; NORMAL is empty, and an empty state set matches any state.
     */
    private static final int[] PRESSED = new int[]{android.R.attr.state_pressed};
    private static final int[] NORMAL = new int[0];

    private static StateListDrawable states(Drawable pressed, Drawable normal)
    {
        StateListDrawable d = new StateListDrawable();
        // Order matters: StateListDrawable uses the first entry that matches, so the pressed entry
        // must come before the empty set, which matches everything and would otherwise always win.
        d.addState(PRESSED, pressed);
        d.addState(NORMAL, normal);
        return d;
    }

    private static Drawable rounded(Context context, String fill, String stroke)
    {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.parseColor(fill));
        d.setCornerRadius(DisplayUtil.dip2px(6.0F, context));
        d.setStroke(DisplayUtil.dip2px(1.0F, context), Color.parseColor(stroke));
        return d;
    }

    /** A text link: clear, light blue while pressed. */
    public static Drawable linkBackground()
    {
        return states(new ColorDrawable(Color.parseColor("#cce0ff")), new ColorDrawable(Color.TRANSPARENT));
    }

    /** The recharge button's image: the word 充值 on an orange rounded rect. */
    public static Drawable chargeIcon()
    {
        return new ChargeIcon();
    }

    /** The fee list's arrow: a blue triangle pointing down, light blue while pressed. */
    public static Drawable dropdownIcon(Context context)
    {
        // The first triangle, light blue, is the pressed image; the darker blue shows otherwise.
        return states(triangle("#7fb2e5"), triangle("#0c5798"));
    }

    private static Drawable triangle(String color)
    {
        Path path = new Path();
        // Points lie in a 10 by 10 box: the top edge runs along y=2 and the tip sits at (5, 8).
        // PathShape scales this to the bounds, so 20 x 20 bounds put the tip at (10, 16).
        path.moveTo(0, 2);
        path.lineTo(10, 2);
        path.lineTo(5, 8);
        path.close();
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, 10, 10));
        d.getPaint().setColor(Color.parseColor(color));
        return d;
    }

    /** The pay button: light yellow, deeper yellow while pressed. */
    public static Drawable payButtonBackground(Context context)
    {
        // Arguments go pressed first: #ffcc66 with a darker border while pressed, #ffeaa8 at rest.
        return states(rounded(context, "#ffcc66", "#d9902b"), rounded(context, "#ffeaa8", "#e0a030"));
    }

    /** The quick-pay row and the channel cells: cream, light orange while pressed. */
    public static Drawable fastPayBackground(Context context)
    {
        return states(rounded(context, "#ffe0a3", "#e8d39a"), rounded(context, "#fffbe8", "#e8d39a"));
    }

    /** The more-pay button: white with a blue border, light blue while pressed. */
    public static Drawable morePayBackground(Context context)
    {
        return states(rounded(context, "#d6e8ff", "#0066cc"), rounded(context, "#ffffff", "#0066cc"));
    }

    /** 充值 button image; it fills the bounds its ImageView gives it. */
    private static final class ChargeIcon extends Drawable
    {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean pressed = false;
        private int alpha = 255;

        @Override
        public void draw(Canvas canvas)
        {
            // Everything is derived from the bounds: a 65 x 28 px box gives corner radius 7 and
            // text size 14.
            Rect b = getBounds();
            float radius = b.height() / 4.0F;
            paint.setColor(Color.parseColor(pressed ? "#cc6600" : "#ff9933"));
            paint.setAlpha(alpha);
            canvas.drawRoundRect(new RectF(b), radius, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha);
            paint.setTextSize(b.height() / 2.0F);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centres the text vertically: ascent is negative and descent positive, so subtracting
            // their average from the centre moves the baseline down by half the glyph height.
            float baseline = b.exactCenterY() - (paint.descent() + paint.ascent()) / 2.0F;
            canvas.drawText("充值", b.exactCenterX(), baseline, paint);
        }

        @Override
        public boolean isStateful()
        {
            return true;
        }

        @Override
        protected boolean onStateChange(int[] state)
        {
            // Scans the whole state set for state_pressed, and invalidates and returns true only
            // when the pressed flag changes, which tells the view a redraw is needed.
            boolean now = false;
            for (int k = 0; k < state.length; k++)
            {
                if (state[k] == android.R.attr.state_pressed)
                {
                    now = true;
                }
            }
            if (now == pressed)
            {
                return false;
            }
            pressed = now;
            invalidateSelf();
            return true;
        }

        @Override
        public void setAlpha(int alpha)
        {
            // Kept here and reapplied on each draw, because draw resets the paint's colour and
            // that would drop an alpha set on the paint directly.
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter filter)
        {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity()
        {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
