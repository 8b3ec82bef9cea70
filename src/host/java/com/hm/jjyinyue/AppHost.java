/*
 * Host stand-in, not part of the app: starts the app under Robolectric as a device would
 * (buildActivity ... setup), with the songs of the folder given by -Dsongs made known to the
 * host, then prints the texts on the screen and writes a PNG picture of it.
 * Run: mvn -q test -Dtest=AppHost -Dsongs=/path/to/folder
 */
package com.hm.jjyinyue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs as a JUnit test only so that Robolectric can build the activity. Native graphics mode makes
 * draw() produce real pixels for the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Reports external storage as mounted, as on a device with storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without -Dsongs, filesOf lists nothing and the media library stays empty.
        String folder = System.getProperty("songs", "");
        // Must come before setup(), because the first start queries the media library from
        // onCreate.
        SongLibrary.register(RuntimeEnvironment.getApplication(), SongLibrary.filesOf(new File(folder)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first start reads the media library on a worker thread; wait for its list.
        for (int i = 0; i < 100 && activity.preferences.getString("wenjianlujings", "").equals(""); i++) {
            // At most 100 rounds of 50 ms, about five seconds. Idling the main looper runs the
            // work the scan posts back.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A last pause and idle let the rebuilt list settle before it is measured.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // No window sizes the views here, so the screen is laid out at a fixed 1080x1920.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getAppName(activity) + " ==");
        printTexts(screen);

        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        // -Dscreen chooses the picture's path; the default is target/screen.png.
        File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture: " + png);
    }

    /**
     * Depth-first walk in child order; a view that is not visible hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
