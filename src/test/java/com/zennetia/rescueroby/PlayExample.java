package com.zennetia.rescueroby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does what the Unity player and the game's scripts do. It starts UnityActivity,
 * calls initPay and then buy, and saves a screenshot of the cashier over the game.
 * Run: mvn -B test -Dtest=PlayExample [-Dappid=.. -Dappkey=.. -DmmAppId=.. -DmmAppKey=.. -Dwaresid=.. -Dquantity=.. -Dprice=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayExample
{
    @Test
    public void play() throws Exception
    {
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        activity.initPay(System.getProperty("appid", "10086"), System.getProperty("appkey", "rescue-roby-key"),
                System.getProperty("mmAppId", "300008"), System.getProperty("mmAppKey", "mm-key"));
        activity.buy(Integer.getInteger("waresid", 1), Integer.getInteger("quantity", 1), Integer.getInteger("price", 600));
        shadowOf(Looper.getMainLooper()).idle();

        View game = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(game.getWidth(), game.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        game.draw(canvas);
        Dialog cashier = ShadowDialog.getLatestDialog();
        cashier.getWindow().getDecorView().draw(canvas);
        File file = new File("target/cashier.png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Cashier screenshot: " + file.getAbsolutePath());
    }
}
