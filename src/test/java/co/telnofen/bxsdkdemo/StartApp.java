/*
 * Launches the app under Robolectric the way the launcher does, then saves a picture of the first
 * screen. It finds the launcher activity through the package manager's launch intent and starts
 * it. Background work and the main looper then run for about three seconds. Finally it draws the
 * window's decor view into a bitmap and writes it as a PNG. The qualifiers fix a 360×640 dp screen
 * at xhdpi, and native graphics mode lets drawing produce real pixels.
 */
package co.telnofen.bxsdkdemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README), not a test: starts the app as Android does, the manifest's
 * Application and then its launcher activity, lets the Bmob stand-in answer from the tables in the
 * folder that "bmob.data.dir" names (stubs/data unless told), and saves the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Already the manifest's Application, created by Robolectric before the test body runs.
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A launcher that is not an Activity fails here with ClassCastException. A missing
        // launcher entry gives a null intent.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + app.getClass().getName() + ", then " + launcher.getName());
        // The stand-in reads its table on AsyncTask's own threads, and Picasso waits on the clock.
        for (int i = 0; i < 30; i++) {
            // Each of the 30 rounds sleeps 100 ms of real time for the background threads and
            // moves the looper's clock on by 100 ms, about 3 s of each in total.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view, which at xhdpi measures twice its dp size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }
}
