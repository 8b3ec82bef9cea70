/*
 * Exercises the sound and appearance settings on the main screen: bass boost, equalizer, balance
 * and output switching, the title slogan, a background picture, list colours, font size and skin
 * colour, plus the about dialog and full exit. Helpers open the main menu and tap an item, reach
 * the latest dialog and its custom view, walk view trees and drive the colour picker by touch.
 * Some settings take effect at once but are not saved, or are reverted after a delayed check,
 * unless VIP is set; the tests check both the immediate effect and what a restarted activity reads
 * from the preferences.
 */
package com.hm.jjyinyue;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.*;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SoundAppearanceTest {

    /**
     * Two saved paths that AppState.start fills the list with.
     */
    static final List<String> LIST = Arrays.asList("/sdcard/Music/a.mp3", "/sdcard/Music/b.mp3");

    /**
     * Clicks the main menu button, taps the item by id, then idles the main looper so the
     * handler's posted work runs.
     */
    static void menu(MainActivity activity, int id) {
        activity.findViewById(R.id.m).performClick();
        AppState.tapItem(id);
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static View content() {
        // The custom view set on the latest AlertDialog, e.g. its field or seek bars.
        return shadowOf(alert()).getView();
    }

    static void press(int button) {
        alert().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects root and its descendants of the given type depth-first, parents before children,
     * into found and returns it; tests pick results by index, so the order matters.
     */
    static <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** Lifts a finger on the picker's bottom right cell: the grey column's black. */
    static void pickBlack() {
        Dialog picker = ShadowDialog.getLatestDialog();
        View grid = views(picker.getWindow().getDecorView(), ColorPickerView.class, new ArrayList<>()).get(0);
        // The bottom-right pixel lies inside the grid's last cell.
        float x = grid.getMeasuredWidth() - 1, y = grid.getMeasuredHeight() - 1;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // Lifting the finger picks the colour and closes the picker.
        assertFalse(picker.isShowing());
    }

    /** A text of a row as the list shows it. */
    static TextView cell(MainActivity activity, int position, int id) {
        // Measures and lays out the list at 1000x1000 so it creates row views; position therefore
        // counts visible rows from the top.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        activity.songListView.measure(size, size);
        activity.songListView.layout(0, 0, 1000, 1000);
        return activity.songListView.getChildAt(position).findViewById(id);
    }

    static Thread threadRunning(Class<?> task) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 s), and returns the first live thread
        // running the task, or null if none shows.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Thread t : AppState.threadsRunning(task)) return t;
        }
        return null;
    }

    @Test
    public void bassBoostFromItsItemsAndDialogAndOnServiceStart() {
        MainActivity activity = AppState.start(LIST);
        // The "on" item enables the effect, saves diyinkai as true and shows a hint titled 提示.
        menu(activity, R.id.c3);
        assertTrue(MyService.bassBoost.getEnabled());
        assertTrue(AppState.prefs().getBoolean("diyinkai", false));
        assertEquals("提示", shadowOf(alert()).getTitle().toString());
        press(BUTTON_POSITIVE);
        menu(activity, R.id.c4);
        assertFalse(MyService.bassBoost.getEnabled());
        assertFalse(AppState.prefs().getBoolean("diyinkai", true));

        // The choice dialog enables the effect on its positive button and disables it on its
        // negative one.
        menu(activity, R.id.c_);
        AlertDialog choice = alert();
        press(BUTTON_POSITIVE);
        assertTrue(MyService.bassBoost.getEnabled());
        // A second enable shows no new hint, so the latest dialog is still the choice dialog.
        assertSame("the hint comes only once", choice, alert());
        menu(activity, R.id.c_);
        press(BUTTON_NEGATIVE);
        assertFalse(MyService.bassBoost.getEnabled());

        // With the flag saved and the effect cleared, creating the service builds the effect again
        // and turns it on.
        AppState.prefs().edit().putBoolean("diyinkai", true).commit();
        MyService.bassBoost = null;
        Robolectric.buildService(MyService.class).create();
        assertTrue(MyService.bassBoost.getEnabled());
    }

    @Test
    public void equalizerBarsSetTheirBandsAndResetZeroesThem() {
        MainActivity activity = AppState.start(LIST);
        // The host's effect has no level range or band levels until set; a device's has both.
        Equalizer eq = activity.equalizer = new Equalizer(0, MyService.mediaPlayer.getAudioSessionId());
        // Gives a level range of -1500 to 1500 and flat bands, as a device would.
        eq.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        for (short b = 0; b < eq.getNumberOfBands(); b++) eq.setBandLevel(b, (short) 0);
        menu(activity, R.id.c6);
        List<SeekBar> bars = views(content(), SeekBar.class, new ArrayList<>());
        // One bar per band, five in all.
        assertEquals(5, bars.size());
        bars.get(1).setProgress(200);
        // A band's level is the bar's progress plus the range minimum: -1500 + 200 = -1300.
        assertEquals(-1300, eq.getBandLevel((short) 1));
        // The negative button resets every band to 0.
        press(BUTTON_NEGATIVE);
        for (short b = 0; b < 5; b++) assertEquals(0, eq.getBandLevel(b));
    }

    @Test
    public void balanceLowersOneChannelAndOutputSwitchesUnlessHeadphonesIn() {
        MainActivity activity = AppState.start(LIST);
        menu(activity, R.id.cl);
        SeekBar bar = content().findViewById(R.id.ah);
        TextView label = content().findViewById(R.id.ag);
        // Each row holds the bar's progress, the expected label, then left and right volume: 5
        // shows -5 and halves the left channel, 15 shows 5 and halves the right, and 10 shows 0
        // with both at full.
        for (float[] e : new float[][]{{5, -5, 0.5f, 1}, {15, 5, 1, 0.5f}, {10, 0, 1, 1}}) {
            bar.setProgress((int) e[0]);
            assertEquals("" + (int) e[1], label.getText().toString());
            assertEquals(e[2], shadowOf(MyService.mediaPlayer).getLeftVolume(), 0.001);
            assertEquals(e[3], shadowOf(MyService.mediaPlayer).getRightVolume(), 0.001);
        }

        AudioManager audio = activity.audioManager;
        // The first output item switches to communication mode with the speaker off; the second
        // goes back to normal mode with the speaker on.
        menu(activity, R.id.cn);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        menu(activity, R.id.co);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        // With a wired headset in, the switch is refused with a toast and the mode stays normal.
        audio.setWiredHeadsetOn(true);
        menu(activity, R.id.cn);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals("插入耳机的状态下不支持切换输出设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sloganShownAtOnceButNotKeptWithoutVip() {
        MainActivity activity = AppState.start(LIST);
        menu(activity, R.id.cd);
        ((TextView) content()).setText("我的歌");
        // The slogan shows in the title at once, and a VIP notice follows.
        press(BUTTON_POSITIVE);
        assertEquals("我的歌", activity.titleText.getText().toString());
        assertEquals(activity.decodeString("7s76q+O6"), shadowOf(alert()).getTitle().toString());
        // A restarted activity shows the default title, so the slogan was not saved.
        assertEquals("简音播放器", Robolectric.buildActivity(MainActivity.class).setup().get().titleText.getText().toString());
    }

    @Test
    public void backgroundPictureIsPickedKeptAndRemoved() throws Exception {
        MainActivity activity = AppState.start(LIST);
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "back.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a 4x4 PNG to stand for the image the user picks.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        menu(activity, R.id.cf);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The item opens an image picker for result with request code 2.
        assertEquals(2, pick.requestCode);
        // Cancelling leaves the list without a background.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(activity.songListView.getBackground());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertTrue(activity.songListView.getBackground() instanceof BitmapDrawable);
        // The picture is saved and restored on a new start.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.songListView.getBackground() instanceof BitmapDrawable);

        // Removing it sets a white background and saves "backpic" as an empty string.
        menu(again, R.id.cg);
        assertEquals(Color.WHITE, ((ColorDrawable) again.songListView.getBackground()).getColor());
        assertEquals("", AppState.prefs().getString("backpic", null));
    }

    @Test
    public void listColoursFromThePickerLastOnlyThisSessionAndResetToDefaults() {
        MainActivity activity = AppState.start(LIST);
        menu(activity, R.id.ci);
        // The notice's positive button goes to the picker, as does its negative one below.
        assertTrue(shadowOf(alert()).getMessage().toString().startsWith("此功能为VIP功能"));
        press(BUTTON_POSITIVE);
        pickBlack();
        menu(activity, R.id.ci);
        press(BUTTON_NEGATIVE);
        pickBlack();
        // After both picks, the row's title and subtitle texts are black.
        assertEquals(Color.BLACK, cell(activity, 1, R.id.a_).getCurrentTextColor());
        assertEquals(Color.BLACK, cell(activity, 1, R.id.aa).getCurrentTextColor());
        // Neither colour is saved, so they last only this session.
        assertFalse(AppState.prefs().contains("colorda") || AppState.prefs().contains("colorxiao"));

        // The reset item restores the default colours and saves the subtitle's default.
        menu(activity, R.id.cj);
        assertEquals(-12698050, cell(activity, 1, R.id.a_).getCurrentTextColor());
        assertEquals(-8289919, AppState.prefs().getInt("colorxiao", 0));
    }

    @Test
    public void fontSizeFromItsBarAppliesToRowsAndIsKept() {
        MainActivity activity = AppState.start(LIST);
        menu(activity, R.id.ck);
        SeekBar bar = content().findViewById(R.id.bf);
        // The bar opens at the current size of 18.
        assertEquals(18, bar.getProgress());
        bar.setProgress(30);
        assertEquals("30", ((TextView) content().findViewById(R.id.be)).getText().toString());
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        // The row title uses the chosen size in sp and the subtitle 4 sp less: 30 and 26.
        assertEquals(30 * sp, cell(activity, 0, R.id.a_).getTextSize(), 0.01);
        assertEquals(26 * sp, cell(activity, 0, R.id.aa).getTextSize(), 0.01);
        // The size is saved and read back on a new start.
        assertEquals(30, Robolectric.buildActivity(MainActivity.class).setup().get().titleTextSize);
    }

    @Test
    public void skinFromSwatchesOrPickerTheLatterRevertedWithoutVip() throws Exception {
        MainActivity activity = AppState.start(LIST);
        activity.findViewById(R.id.p).performClick();
        // The second TextView in the swatch dialog is a swatch; it applies its colour to the
        // progress line and saves it under pifuyanse.
        views(content(), TextView.class, new ArrayList<>()).get(1).performClick();
        assertEquals(0xFFE91E63, ((ColorDrawable) activity.progressLine.getBackground()).getColor());
        assertEquals(0xFFE91E63, AppState.prefs().getInt("pifuyanse", 0));
        // A restart applies the saved colour to the status bar and tints the seek bar thumb with
        // SRC_ATOP.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0xFFE91E63, restarted.getWindow().getStatusBarColor());
        assertEquals(new PorterDuffColorFilter(0xFFE91E63, PorterDuff.Mode.SRC_ATOP), restarted.progressSeekBar.getThumb().getCurrent().getColorFilter());

        // The swatch dialog's positive button opens the free colour picker.
        press(BUTTON_POSITIVE);
        pickBlack();
        // The picked colour applies at once, and a VIP notice follows.
        assertEquals(Color.BLACK, activity.themeColor);
        assertEquals(activity.decodeString("7s76q+O6"), shadowOf(alert()).getTitle().toString());
        // DelayedCheckTask runs on its own thread and sleeps 10 s before checking for VIP.
        Thread wait = threadRunning(DelayedCheckTask.class);
        wait.interrupt(); // ends the 10 s sleep at once; the task goes on as after it
        wait.join(5000);
        ShadowLooper.idleMainLooper();
        // Without VIP the check restores the default colour and shows a toast.
        assertEquals(0xFF569DEF, activity.themeColor);
        assertEquals(activity.decodeString("F3P6tU86iEk7ekA7"), ShadowToast.getTextOfLatestToast());

        // Two picks: the first pick's check finds a newer one and leaves the colour to it.
        DelayedCheckTask first = new DelayedCheckTask(new ColorPreviewListener(activity));
        activity.themeColor = Color.BLACK;
        activity.openCount = 2;
        // A result carrying 1, behind the current count of 2, leaves black in place.
        new DelayedCheckResult(first, 1).run();
        assertEquals(Color.BLACK, activity.themeColor);
        // A result matching the count restores the default and resets the count to 0.
        new DelayedCheckResult(first, 2).run();
        assertEquals(0xFF569DEF, activity.themeColor);
        assertEquals(0, activity.openCount);
    }

    @Test
    public void aboutShowsNameAndVersionAndItsLinksAndButtonsAct() {
        MainActivity activity = AppState.start(LIST);
        menu(activity, R.id.cr);
        AlertDialog about = alert();
        assertEquals("简音播放器v1.0", shadowOf(about).getTitle().toString());
        content().findViewById(R.id.a4).performClick();
        assertEquals("感谢使用！", ShadowToast.getTextOfLatestToast());
        content().findViewById(R.id.a3).performClick();
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        press(BUTTON_NEGATIVE);
        assertFalse(about.isShowing());
    }

    @Test
    public void fullExitPausesFinishesStopsTheServiceAndEndsTheProcess() throws Exception {
        // The song is started straight on the service's player, so the exit has something to
        // pause.
        List<String> songs = AppState.songs("exit.mp3", "1000");
        MainActivity activity = AppState.start(songs);
        MyService.mediaPlayer.setDataSource(songs.get(0));
        MyService.mediaPlayer.prepare();
        MyService.mediaPlayer.start();
        Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { }); // the trapped exit is no crash
        // Threads alive now; any started by the exit are joined below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Integer status = AppState.exitStatus(() -> {
            // The exit item may work on new threads, so each one is joined for up to 5 s to let
            // its exit call happen inside exitStatus.
            menu(activity, R.id.cs);
            for (Thread started : Thread.getAllStackTraces().keySet()) {
                try {
                    if (!before.contains(started)) started.join(5000);
                } catch (InterruptedException e) {
                }
            }
        });
        // Puts back the real handler before the asserts, so a failure reports normally.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        assertEquals(Integer.valueOf(0), status);
        assertFalse(MyService.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());
        // The exit also stops MyService.
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
