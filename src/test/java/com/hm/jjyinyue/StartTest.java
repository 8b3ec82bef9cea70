/*
 * Smoke tests that the main screen lists saved songs and that the VIP screen opens with its price
 * line.
 */
package com.hm.jjyinyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityShowsTheSavedSongs() {
        MainActivity activity = AppState.start(Arrays.asList("/sdcard/Music/a.mp3", "/sdcard/Music/b.mp3"));
        assertEquals(2, activity.songListView.getAdapter().getCount());
        // Layout makes the list create row views; row 1's title is the file name "b.mp3".
        activity.songListView.layout(0, 0, 1080, 1920);
        TextView secondTitle = activity.songListView.getChildAt(1).findViewById(R.id.a_);
        assertEquals("b.mp3", secondTitle.getText().toString());
    }

    @Test
    public void vipActivityShowsItsPriceLine() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The price line starts with "￥9.9".
        assertTrue(activity.deviceIdText.getText().toString().startsWith("￥9.9"));
    }
}
