package com.hm.jjyinyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityShowsTheSavedSongs() {
        RuntimeEnvironment.getApplication().getSharedPreferences("date1", Context.MODE_PRIVATE).edit()
                .putString("wenjianlujings", "/sdcard/Music/a.mp3\n/sdcard/Music/b.mp3").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.songListView.getAdapter().getCount());
        activity.songListView.layout(0, 0, 1080, 1920);
        TextView firstTitle = activity.songListView.getChildAt(0).findViewById(R.id.a_);
        assertEquals("a.mp3", firstTitle.getText().toString());
    }

    @Test
    public void vipActivityShowsItsPriceLine() {
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(activity.deviceIdText.getText().toString().startsWith("￥9.9"));
    }
}
