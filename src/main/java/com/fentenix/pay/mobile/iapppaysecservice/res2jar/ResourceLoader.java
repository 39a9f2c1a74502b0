package com.fentenix.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 资源: the cashier's resources ship inside the jar, not in the host's res/. Strings come from
 * one UTF-8 strings file, images from the PNG files under drawable/, and view ids from Id_List.
 */
public final class ResourceLoader
{
    private static final String RES_DIR = "/com/fentenix/pay/res/";
    private static ResourceLoader instance = null;
    private static Properties strings = null;
    private final Context context;

    private ResourceLoader(Context context)
    {
        this.context = context;
    }

    /** Sets up the static lookups (getId, getString and ResUtil) for this context. */
    public static ResourceLoader getInstance(Context context)
    {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
        {
            instance = new ResourceLoader(app);
            ResUtil.loader = instance;
        }
        if (strings == null)
        {
            strings = loadStrings();
        }
        return instance;
    }

    private static Properties loadStrings()
    {
        Properties p = new Properties();
        try (InputStream in = ResourceLoader.class.getResourceAsStream(RES_DIR + "strings.properties"))
        {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e)
        {
            throw new IllegalStateException("strings.properties", e);
        }
        return p;
    }

    /** The Id_List field of this name. */
    public static int getId(String name)
    {
        try
        {
            return Id_List.class.getField(name).getInt(null);
        } catch (NoSuchFieldException e)
        {
            throw new IllegalArgumentException("no view id " + name, e);
        } catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The strings file's entry, formatted with the given arguments. */
    public static String getString(String name, Object... args)
    {
        return String.format(strings.getProperty(name), args);
    }

    /** The placeholder image drawable/name.png, or null if there is none by that name. */
    public Drawable getDrawable(String name)
    {
        try (InputStream in = ResourceLoader.class.getResourceAsStream(RES_DIR + "drawable/" + name + ".png"))
        {
            if (in == null)
            {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e)
        {
            return null;
        }
    }
}
