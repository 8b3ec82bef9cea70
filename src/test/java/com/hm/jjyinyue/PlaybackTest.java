/*
 * Drives the player's main screen and its background service through Robolectric. It covers
 * filling and saving the song list, the notification, taps, pause and resume, seeking, loop and
 * speed menus, search with deletion, song end by mode, noisy audio and phone calls, and the sleep
 * timer. Each test builds its state with AppState, acts through the activity's handlers or view
 * clicks, then advances the main looper with tick, waitFor or songEnds so posted work runs before
 * the asserts. Most checks read static fields of MyService such as mediaPlayer, currentPath,
 * playMode and the timer counters, which the activity and the service share.
 */
package com.hm.jjyinyue;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Main screen and playback, from MainActivity's controls and MyService's listeners. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Length in ms of each fake song; the time label's total of "03:00" checked below is this
     * length.
     */
    private static final int SONG = SongLibrary.DURATION_MS;

    /**
     * Runs before every test, so frame callbacks stay frozen and only the explicit looper idles
     * below move the fake clock.
     */
    @Before
    public void stillClock() {
        // Unpaused, frames move the clock on: the turning cover would make an idle skip 40 s.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Advances the main looper's clock by 16 ms, about one frame, and runs every task due by then;
     * the helpers call it after each action so posted UI updates land before the asserts.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * Polls up to 100 times, sleeping 50 ms of real time and ticking between checks, which gives
     * background threads about 5 s while their posted results still run on the main looper; if the
     * condition is still false, the final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            tick();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens a popup through its control and taps the item. */
    private static void pick(Runnable open, int item) {
        open.run();
        AppState.tapItem(item);
        // Lets the item handler's posted work run before the caller asserts.
        tick();
    }

    private static void ok() {
        // Presses the positive button of the most recent AlertDialog, so it must come only after
        // the wanted dialog is shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tick();
    }

    private static boolean playing() {
        return MyService.mediaPlayer.isPlaying();
    }

    private static int background(View v) {
        // Gives the resource id the background drawable was made from, so tests can compare it
        // with R.drawable ids such as the play and pause icons.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static void play(MainActivity a, int row) {
        // Taps a list row with no row view, passing the row as both position and id.
        a.songListView.performItemClick(null, row, row);
        tick();
    }

    private static void songEnds() {
        // Idles 100 ms past a song's length, so a song started at the current clock reaches its
        // end and its completion handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG + 100));
    }

    @Test
    public void firstStartFillsTheListFromTheMediaLibrary() throws Exception {
        // songs returns the paths it registers in argument order, so p.get(1) is a.mp3 and
        // p.get(0) is b.mp3.
        List<String> p = AppState.songs("b.mp3", "10", "a.mp3", "10", "notes.txt", "10");
        // Clears saved state, so the activity starts as on a first run with no saved list.
        AppState.reset();
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list fills asynchronously; a count of 2 shows notes.txt is left out of the three
        // files.
        waitFor(() -> a.songListView.getCount() == 2);
        // A first start with songs found leaves no dialog showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        String[] sorted = {p.get(1), p.get(0)};
        // The saved list is the paths in name order joined by newlines, e.g.
        // ".../a.mp3\n.../b.mp3", the same order the service's playlist holds.
        assertEquals(String.join("\n", sorted), AppState.prefs().getString("wenjianlujings", ""));
        assertArrayEquals(sorted, MyService.playlist);
    }

    @Test
    public void serviceRunsWithANotificationThatOpensTheMainScreen() throws Exception {
        MainActivity a = AppState.start(AppState.songs("a.mp3", "10", "b.mp3", "10"));
        // Creating the service puts it in the foreground with a notification.
        MyService service = Robolectric.buildService(MyService.class).create().get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification is the one posted under id 1.
        assertEquals(n, shadowOf(nm).getNotification(1));
        // Tapping the notification starts an activity, and the next line checks that it is
        // MainActivity.
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        play(a, 1);
        // Playing row 1 updates the foreground notification's text to that song's file name.
        assertEquals("b.mp3", shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
    }

    @Test
    public void tappingASongPlaysItAndTheScreenFollows() throws Exception {
        List<String> p = AppState.songs("a.mp3", "10", "b.mp3", "10", "c.mp3", "10");
        // The device reads no tags from b and can't play c.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(p.get(1)), new IllegalArgumentException());
        ShadowMediaPlayer.addException(DataSource.toDataSource(p.get(2)), new IOException());
        final MainActivity a = AppState.start(p);
        play(a, 1);
        assertTrue(playing());
        assertEquals(p.get(1), MyService.currentPath);
        assertEquals("b.mp3", a.songNameText.getText().toString());
        // With no tags read from b, the cover falls back to R.drawable.a_.
        assertEquals(R.drawable.a_, background(a.coverView));
        assertEquals(1, a.songAdapter.selectedIndex);
        // Moves the fake clock a minute into the song; the waitFor then lets the progress ticker
        // catch up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> a.progressSeekBar.getMax() == SONG && a.progressSeekBar.getProgress() >= 60000);
        int at = a.progressSeekBar.getProgress();
        // Allows 2 s of slack because the ticker samples the position between frames.
        assertEquals(60000, at, 2000);
        // The label is elapsed over total, e.g. "01:00/03:00" at 60000 ms.
        assertEquals(a.formatTime(at / 1000) + "/03:00", a.timeText.getText().toString());
        // The progress line's width is screen width scaled by position; at 60000 of 180000 ms on a
        // 1080 px screen that is 360 px.
        assertEquals(a.getScreenWidth() * at / SONG, a.progressLine.getLayoutParams().width);

        // A second start shows the song still playing from MyService's static state: the same
        // path, name and selected row.
        MainActivity again = AppState.start(p);
        assertEquals(p.get(1), MyService.currentPath);
        assertEquals("b.mp3", again.songNameText.getText().toString());
        assertEquals(1, again.songAdapter.selectedIndex);
        // Waits until no CoverArtLoader thread is left running before c is tapped.
        waitFor(() -> AppState.threadsRunning(CoverArtLoader.class).isEmpty());
        play(again, 2);
        assertEquals("无法播放此文件。", ShadowToast.getTextOfLatestToast());
        assertFalse(playing());
        // A failed start leaves the play button on the paused icon R.drawable.x.
        assertEquals(R.drawable.x, background(again.playButton));
    }

    @Test
    public void playButtonPausesAndResumes() throws Exception {
        List<String> p = AppState.songs("a.mp3", "10", "b.mp3", "10");
        MainActivity a = AppState.start(p);
        // With nothing chosen yet, the first tap starts the first saved song.
        a.bofang(a.playButton);
        assertEquals(p.get(0), MyService.currentPath);
        // The wake lock may be taken after the tap returns, so the test waits for it.
        waitFor(() -> MyService.wakeLock != null && MyService.wakeLock.isHeld());
        // The second tap pauses: it shows the play icon, pauses the disc spin and releases the
        // wake lock; the third tap undoes all three.
        a.bofang(a.playButton);
        assertFalse(playing());
        assertEquals(R.drawable.x, background(a.playButton));
        assertTrue(a.discAnimator.isPaused());
        assertFalse(MyService.wakeLock.isHeld());
        a.bofang(a.playButton);
        assertTrue(playing());
        assertEquals(R.drawable.u, background(a.playButton));
        assertFalse(a.discAnimator.isPaused());
        assertTrue(MyService.wakeLock.isHeld());
    }

    @Test
    public void draggingTheSeekBarSeeks() throws Exception {
        final MainActivity a = AppState.start(AppState.songs("a.mp3", "10"));
        play(a, 0);
        waitFor(() -> a.progressSeekBar.getMax() == SONG);
        SeekBar bar = a.progressSeekBar;
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // A seek happens only when progress changes between start and stop of tracking.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(90000);
        drag.onStopTrackingTouch(bar);
        tick();
        assertEquals(90000, MyService.mediaPlayer.getCurrentPosition(), 100);
        // 90000 ms shows as "01:30" of "03:00".
        assertEquals("01:30/03:00", a.timeText.getText().toString());
        bar.setProgress(30000); // set by the ticker, not dragged: no seek
        tick();
        assertEquals(90000, MyService.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void loopMenuSavesAndShowsTheMode() throws Exception {
        List<String> p = AppState.songs("a.mp3", "10", "b.mp3", "10");
        final MainActivity a = AppState.start(p);
        // The three items map in order to all, shuffle and single, and each choice shows its label
        // at once.
        int[] items = {R.id.br, R.id.bs, R.id.bq};
        String[] modes = {"全部", "随机", "单曲"};
        for (int i = 0; i < 3; i++) {
            pick(() -> a.xunhuan(a.playModeText), items[i]);
            assertEquals(modes[i], a.playModeText.getText().toString());
        }
        // A new start reads the saved mode back into MyService.playMode and the label.
        MainActivity again = AppState.start(p);
        assertEquals("单曲", MyService.playMode);
        assertEquals("单曲", again.playModeText.getText().toString());
        // Creates MyService, whose listeners handle the song end below.
        Robolectric.buildService(MyService.class).create();
        play(again, 1);
        songEnds();
        // In single mode the ended song b starts again instead of moving on.
        assertEquals(p.get(1), MyService.currentPath);
        assertTrue(playing());
    }

    @Test
    public void songEndPlaysOnByModeThroughTheSavedList() throws Exception {
        List<String> p = AppState.songs("a.mp3", "10", "b.mp3", "10", "c.mp3", "10");
        final MainActivity a = AppState.start(p);
        Robolectric.buildService(MyService.class).create();
        // With no mode saved, playback moves on in list order: b ends into c, then c wraps around
        // to a.
        play(a, 1);
        songEnds();
        assertEquals(p.get(2), MyService.currentPath);
        songEnds();
        assertEquals(p.get(0), MyService.currentPath);
        assertTrue(playing());
        // The name label follows the new song asynchronously.
        waitFor(() -> a.songNameText.getText().toString().equals("a.mp3"));
        assertEquals(0, a.songAdapter.selectedIndex);
        // Sets shuffle through the static field; each next song is only checked to be one of the
        // saved paths.
        MyService.playMode = "随机";
        for (int i = 0; i < 3; i++) {
            songEnds();
            assertTrue(p.contains(MyService.currentPath));
            assertTrue(playing());
        }
        // The next song's file is gone.
        for (String s : p) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(s), new FileNotFoundException());
        }
        songEnds();
        assertFalse(playing());
    }

    @Test
    @Config(shadows = PlayerSpeed.class)
    public void speedMenuSetsTheSpeedAndLabel() throws Exception {
        final MainActivity a = AppState.start(AppState.songs("a.mp3", "10"));
        play(a, 0);
        // Each item sets the player's speed; 1.0 shows the plain label "倍速" rather than a number.
        int[] items = {R.id.bg, R.id.bh, R.id.bi, R.id.bj, R.id.bk};
        float[] speeds = {0.5f, 1f, 1.2f, 1.5f, 2f};
        String[] labels = {"0.5倍", "倍速", "1.2倍", "1.5倍", "2.0倍"};
        for (int i = 0; i < 5; i++) {
            pick(() -> a.beisu(a.speedText), items[i]);
            assertEquals(speeds[i], MyService.mediaPlayer.getPlaybackParams().getSpeed(), 0f);
            assertEquals(labels[i], a.speedText.getText().toString());
        }
        // The last item opens a custom-speed dialog whose view is disabled; pressing OK leaves the
        // last chosen 2.0.
        pick(() -> a.beisu(a.speedText), R.id.bl);
        AlertDialog custom = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(custom).getView().isEnabled());
        ok();
        assertEquals(2f, MyService.playbackSpeed, 0f);
    }

    @Test
    public void searchBoxFiltersAndKeepsItsFilterThroughADeletion() throws Exception {
        List<String> p = AppState.songs("a.mp3", "10", "b1.mp3", "10", "b2.mp3", "10");
        MainActivity a = AppState.start(p);
        EditText search = a.findViewById(R.id.c);
        // Filtering ignores case: "B" matches b1 and b2.
        search.setText("B");
        assertEquals(2, a.songListView.getCount());
        search.setText("");
        assertEquals(3, a.songListView.getCount());
        search.setText("b");
        // Layout makes the list create row views, so getChildAt(0) exists.
        a.songListView.layout(0, 0, 1080, 1920);
        // Row 0 of the "b" filter is b1; its row button's menu item bn, confirmed with OK, deletes
        // it.
        pick(a.songListView.getChildAt(0).findViewById(R.id.a9)::performClick, R.id.bn);
        ok();
        // The filter "b" survives the deletion, so only b2 is left.
        assertArrayEquals(new String[]{p.get(2)}, a.filteredSongs);
        assertEquals(1, a.songListView.getCount());
        // The saved list drops b1 and keeps the rest in order.
        assertEquals(p.get(0) + "\n" + p.get(2), AppState.prefs().getString("wenjianlujings", ""));
    }

    @Test
    public void unpluggedHeadphonesAndPhoneCallsPause() throws Exception {
        MainActivity a = AppState.start(AppState.songs("a.mp3", "10"));
        // Also starts the service with a start command, after creating it.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        play(a, 0);
        // Headphones being unplugged pause playback and update the icon and disc spin as a pause
        // tap would.
        a.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        tick();
        assertFalse(playing());
        assertEquals(R.drawable.x, background(a.playButton));
        assertTrue(a.discAnimator.isPaused());

        // a call pauses, its end resumes only what the call paused
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
        // Resumes before the call, so the ringing pause is the call's own.
        a.bofang(a.playButton);
        phone.setCallState(CALL_STATE_RINGING);
        assertFalse(playing());
        // Going off-hook keeps the pause; only the return to idle resumes.
        phone.setCallState(CALL_STATE_OFFHOOK);
        phone.setCallState(CALL_STATE_IDLE);
        assertTrue(playing());
        // Paused by hand before this call, so the call's end must not resume it.
        a.bofang(a.playButton);
        phone.setCallState(CALL_STATE_RINGING);
        phone.setCallState(CALL_STATE_IDLE);
        assertFalse(playing());
    }

    @Test
    public void sleepTimerCountsDownRestartsCancelsAndEnds() throws Exception {
        final MainActivity a = AppState.start(AppState.songs("a.mp3", "10"));
        try {
            setTimer(a, "20");
            // Each pick saves the minutes in MyService and confirms with a toast.
            assertEquals(20, MyService.timerMinutes);
            assertEquals("20分钟后关闭", ShadowToast.getTextOfLatestToast());
            // A countdown thread counts elapsed seconds; the test waits for it to pass 2 before
            // resetting.
            waitFor(() -> MyService.timerSeconds >= 2);
            setTimer(a, "30");
            assertEquals(30, MyService.timerMinutes);
            // A new time restarts the second count.
            assertTrue(MyService.timerSeconds < 2);
            // Zero minutes cancels the countdown.
            setTimer(a, "0");
            // The countdown thread reads interval once more after clearing scanning.
            waitFor(() -> AppState.threadsRunning(SleepTimerTask.class).isEmpty());
        } finally {
            MyService.timerMinutes = 0; // no countdown may outlive the test
        }
        play(a, 0);
        // Sets the countdown to 59 of 60 seconds so the task, run directly on this thread, reaches
        // its end quickly.
        MyService.timerMinutes = 1;
        MyService.timerSeconds = 59;
        // At the end the task pauses playback and exits with status 0, which exitStatus traps and
        // returns.
        assertEquals(Integer.valueOf(0), AppState.exitStatus(new SleepTimerTask()));
        assertFalse(playing());
    }

    private static void setTimer(final MainActivity a, String minutes) {
        // Opens the main menu through caidan, picks the timer item, types the minutes into the
        // dialog's field and confirms.
        pick(() -> a.caidan(a.findViewById(R.id.m)), R.id.ca);
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(minutes);
        ok();
    }
}
