/*
 * Exercises dialogs opened from the activity's main popup menu: a song-guessing dialog, a rolling
 * random player, and a two-song player that decodes songs to PCM files and plays them through
 * AudioTrack behind a sixty-minute trial. Each test sets up storage and preferences through
 * AppState, opens a dialog with menu, then drives its views. within waits on background work and
 * idles the main looper on every poll, so UI updates that worker threads post actually run. device
 * registers the shadow extractor and codec that supply audio input, and an AudioTrack data
 * listener observes the output. Tests end by checking that the worker threads they started have
 * finished.
 */
package com.hm.jjyinyue;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Test
    public void guessTheSongPlaysAClipJudgesHintsAndExits() throws Exception {
        // The sizes straddle the 200000-byte bound the guessing dialog applies: 1000 bytes falls
        // below it and 200000 sits exactly on it.
        List<String> paths = AppState.songs("短.mp3", "1000", "月亮代表我的心.mp3", "200000");
        List<MediaPlayer> made = new ArrayList<MediaPlayer>();
        // Records every MediaPlayer created from here on, so the last entry is the one the dialog
        // has just made for its clip.
        ShadowMediaPlayer.setCreateListener((p, s) -> made.add(p));
        // No song reaches 200000 bytes: the short one plays.
        menu(AppState.start(paths.subList(0, 1)), R.id.c7).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DataSource.toDataSource(paths.get(0)), shadowOf(made.get(made.size() - 1)).getDataSource());
        // Starting again resets the service statics and the saved list, this time with both songs.
        MainActivity a = AppState.start(paths);
        AlertDialog d = menu(a, R.id.c7);
        MediaPlayer clip = made.get(made.size() - 1);
        TextView disc = d.findViewById(R.id.w), prompt = d.findViewById(R.id.x);
        // Only a song of at least 200000 bytes is picked.
        assertEquals(1, a.guessIndex);
        assertEquals(DataSource.toDataSource(paths.get(1)), shadowOf(clip).getDataSource());
        assertTrue(clip.isPlaying());
        // A positive rotation within two seconds shows that the disc-spinning worker has started.
        assertTrue(within(2000, () -> disc.getRotation() > 0));
        // After the disc is tapped at 5000 ms, the clip must keep playing from an earlier
        // position.
        shadowOf(clip).setCurrentPosition(5000);
        disc.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(clip.isPlaying());
        assertTrue(clip.getCurrentPosition() < 5000);
        long tapped = System.currentTimeMillis();
        // The pause comes first, then the prompt on the UI thread.
        assertTrue(within(10000, () -> !clip.isPlaying() && prompt.getText().toString().equals("请解答:")));
        // The pause must not come early: more than seven seconds pass between the tap and the
        // prompt.
        assertTrue(System.currentTimeMillis() - tapped > 7000);
        EditText answer = d.findViewById(R.id.y);
        answer.setText("亮");
        d.findViewById(R.id.z).performClick();
        // 亮 occurs in the title 月亮代表我的心 and is judged right; 风 does not occur in it and is judged
        // wrong.
        assertTrue(prompt.getText().toString().startsWith("猜对"));
        answer.setText("风");
        d.findViewById(R.id.z).performClick();
        assertTrue(prompt.getText().toString().startsWith("猜错"));
        // Tapping the prompt shows a hint, whose text must contain both 7 and 月.
        prompt.performClick();
        assertTrue(prompt.getText().toString().matches(".*7.*月.*"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Closing must release the clip, which reaches END, and must let the RotationLoopTask and
        // AutoPauseTask threads finish.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
        assertTrue(within(2000, () -> AppState.threadsRunning(RotationLoopTask.class, AutoPauseTask.class).isEmpty()));
    }

    @Test
    public void randomListenRollsNamesPlaysSongsInTurnAndExits() throws Exception {
        List<String> paths = AppState.songs("一.mp3", "1000", "二.mp3", "1000");
        MainActivity a = AppState.start(paths);
        // A 200 ms duration with zero preparation delay makes each song complete well inside the
        // test's wait.
        for (String p : paths) {
            // Short songs, so the next one comes soon.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        List<MediaPlayer> made = new ArrayList<MediaPlayer>();
        // The listener is set before the dialog opens, so the player the dialog makes is the last
        // one recorded.
        ShadowMediaPlayer.setCreateListener((p, s) -> made.add(p));
        AlertDialog d = menu(a, R.id.c8);
        MediaPlayer player = made.get(made.size() - 1);
        // The screen stays awake while this dialog is open.
        assertTrue(keepsScreenOn(a));
        TextView now = d.findViewById(R.id.ax), rolled = d.findViewById(R.id.av);
        Set<String> heard = new HashSet<String>();
        // Every now-playing text seen at any poll is collected, so the check passes once both
        // songs have shown, even if neither is current at the end.
        assertTrue(within(10000, () -> {
            heard.add(now.getText().toString());
            return heard.containsAll(Arrays.asList("正在播放：一", "正在播放：二"));
        }));
        // The rolling name must be one of the activity's sortedNames.
        assertTrue(within(3000, () -> Arrays.asList(a.sortedNames).contains(rolled.getText().toString())));
        // Closing must stop both workers, release the player and clear the keep-screen-on flag.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(within(3000, () -> AppState.threadsRunning(RandomListenTask.class, RandomListenAnimTask.class).isEmpty()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(keepsScreenOn(a));
    }

    @Test
    public void twoSongsDecodeAndPlayApartUntilCancelled() throws Exception {
        List<String> paths = AppState.songs("甲.mp3", "1000", "乙.mp3", "1000");
        // Song one is mono at 22050 Hz with 2000 rising samples from 1000 to 2999. Song two is
        // stereo at 44100 Hz, with 1000 frames of (-1000, -2000). The sign of a sample therefore
        // tells the two songs apart.
        ByteBuffer mono = ByteBuffer.allocate(4000).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer stereo = ByteBuffer.allocate(4000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 1000; i++) {
            mono.putShort((short) (1000 + 2 * i)).putShort((short) (1001 + 2 * i));
            stereo.putShort((short) -1000).putShort((short) -2000);
        }
        device(paths.get(0), 22050, 1, mono.array());
        device(paths.get(1), 44100, 2, stereo.array());
        MainActivity a = AppState.start(paths);
        // The device's audio output: takes its time, and tells which song (sign) plays at which volumes.
        Map<Boolean, List<Float>> out = new ConcurrentHashMap<Boolean, List<Float>>();
        AtomicInteger writes = new AtomicInteger();
        // Keys the map on whether the first 16-bit little-endian sample is positive and keeps the
        // latest left and right volumes read from the track's fields.
        ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, bytes, format) -> {
            out.put((short) ((bytes[0] & 255) | (bytes[1] << 8)) > 0, Arrays.asList(
                    ReflectionHelpers.<Float>getField(track, "mLeftVolume"), ReflectionHelpers.<Float>getField(track, "mRightVolume")));
            writes.incrementAndGet();
            sleep(3);
        };
        ShadowAudioTrack.addAudioDataListener(ear);
        try {
            // The app folder outlives a test in the same sandbox; this is a first use.
            new File(a.getAppDir() + a.decodeString("H2MCM6Yl")).delete();
            AlertDialog d = menu(a, R.id.c9);
            // First use: kept in preferences and in the app folder's file.
            String first = AppState.prefs().getString("shuangqushitingriqi", "");
            assertNotEquals("", first);
            assertEquals(first, a.readFile(a.getAppDir() + a.decodeString("H2MCM6Yl")));
            Button one = d.findViewById(R.id.aj), two = d.findViewById(R.id.ak);
            // Choosing a second song before the first one must only show the expected toast.
            two.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(a.decodeString("qmUU66YUP6PUO6jcy7iwy64+k7"), ShadowToast.getTextOfLatestToast());
            one.performClick();
            // pick chooses row 0 of the song list dialog that button one opened; row 1 later goes
            // to button two.
            pick(0);
            ((CheckBox) d.findViewById(R.id.al)).setChecked(true);
            two.performClick();
            pick(1);
            // Two keys mean that both songs have reached the output.
            assertTrue(within(5000, () -> out.size() == 2));
            // With the box ticked, song one plays only at right volume and song two only at left
            // volume.
            assertEquals(Arrays.asList(0f, 1f), out.get(true));
            assertEquals(Arrays.asList(1f, 0f), out.get(false));
            // Mono 22050 Hz becomes 44100 Hz stereo: each sample twice, on both sides.
            byte[] pcm1 = Files.readAllBytes(new File(a.getFilesDir(), "1.pcm").toPath());
            // Worked size: 2000 mono samples, doubled for the rate and doubled again for the
            // channels, give 8000 shorts, or 16000 bytes, after a 44-byte header.
            assertEquals(44 + 2000 * 8, pcm1.length);
            ShortBuffer s = ByteBuffer.wrap(pcm1, 44, pcm1.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            for (int k = 0; k < 8000; k++) {
                // k = 0 to 3 read 1000 and k = 4 to 7 read 1001, so each source sample appears
                // four times.
                assertEquals(1000 + k / 4, s.get(k));
            }
            byte[] pcm2 = Files.readAllBytes(new File(a.getFilesDir(), "2.pcm").toPath());
            // Song two is already 44100 Hz stereo and is written unchanged after the header.
            assertArrayEquals(stereo.array(), Arrays.copyOfRange(pcm2, 44, pcm2.length));
            // Pressing the positive button of a freshly opened dialog must stop both players.
            menu(a, R.id.c9).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(within(3000, () -> AppState.threadsRunning(PlayFirstPcmTask.class, PlaySecondPcmTask.class).isEmpty()));
            // A write count that stays the same for 100 ms confirms that nothing is still playing.
            int played = writes.get();
            Thread.sleep(100);
            assertEquals(played, writes.get());
            // A file that isn't there is not played again and again.
            MyService.stopped = false;
            // With stopped false, this call returns only if a missing file ends playback.
            MyService.playPcmFile(a.getFilesDir() + "/none.pcm", 1, 1);
        } finally {
            // Setting stopped ends any playback still running, and removing the listener keeps it
            // out of later tests.
            MyService.stopped = true;
            ShadowAudioTrack.removeAudioDataListener(ear);
        }
    }

    @Test
    public void decodingCountsEveryEndSoPlaybackNeverWaitsForever() throws Exception {
        List<String> paths = AppState.songs("甲.mp3", "1000");
        device(paths.get(0), 22050, 1, new byte[4000]);
        MainActivity a = AppState.start(paths);
        File out = new File(a.getFilesDir(), "t.pcm");
        // With stopDecoding set before the call, only the 44-byte header reaches the output file.
        a.stopDecoding = true;
        a.decodeAudioToFile(paths.get(0), out.getPath());
        assertEquals(44, out.length());
        a.stopDecoding = false;
        // A path with no file still counts as a finished decode, so the stopped run and this
        // failed one together make 2.
        a.decodeAudioToFile(a.getFilesDir() + "/none.mp3", out.getPath());
        assertEquals(2, a.decodeCount);
    }

    @Test
    public void trialEndsAfterSixtyMinutesByTheOlderOfPreferenceAndFile() throws Exception {
        MainActivity a = AppState.start(AppState.songs("甲.mp3", "1000"));
        // Ages are in minutes, and -1 means no file. The older of the two timestamps decides, so
        // only the 59-minute case with no file stays open.
        assertTrue(trialOpen(a, 59, -1));
        assertFalse(trialOpen(a, 61, -1));
        assertFalse(trialOpen(a, 59, 61));
        assertFalse(trialOpen(a, 61, 59));
    }

    private static boolean trialOpen(MainActivity a, int prefAgeMinutes, int fileAgeMinutes) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Stores a preference timestamp that many minutes in the past, in the same yyyy-MM-dd
        // HH:mm:ss form the file gets.
        AppState.prefs().edit().putString("shuangqushitingriqi", f.format(new Date(now - prefAgeMinutes * 60000L))).commit();
        File file = new File(a.getAppDir() + a.decodeString("H2MCM6Yl"));
        // Deleting first means a negative file age leaves no file behind.
        file.delete();
        if (fileAgeMinutes >= 0) {
            Files.write(file.toPath(), f.format(new Date(now - fileAgeMinutes * 60000L)).getBytes("UTF-8"));
        }
        AlertDialog d = menu(a, R.id.c9);
        // The two buttons and the checkbox must share one enabled state, which is returned.
        boolean open = d.findViewById(R.id.aj).isEnabled();
        assertEquals(open, d.findViewById(R.id.ak).isEnabled());
        assertEquals(open, d.findViewById(R.id.al).isEnabled());
        return open;
    }

    /** The main menu's item, chosen as the user does; returns the dialog it opens. */
    private static AlertDialog menu(MainActivity a, int item) {
        // caidan on playButton shows the main popup. Idling after the tap lets the dialog show
        // before it is fetched.
        a.caidan(a.playButton);
        AppState.tapItem(item);
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a row of the song list the latest dialog shows. */
    private static void pick(int position) {
        ShadowLooper.idleMainLooper();
        // The latest dialog's view is the song ListView. performItemClick selects by position, so
        // no row view is needed.
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The device's decoder: the extractor hands out 16-bit PCM, which the codec passes on. */
    private static void device(String path, int rate, int channels, byte[] pcm) {
        // The extractor serves pcm for this path at the given rate and channels. The codec copies
        // each input buffer to its output, so decoded data equals pcm.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mpeg", rate, channels), pcm);
        ShadowMediaCodec.addDecoder("audio/mpeg", new ShadowMediaCodec.CodecConfig(1000, 1000, (in, o) -> o.put(in)));
    }

    private static boolean keepsScreenOn(MainActivity a) {
        // The keep-screen-on bit of the window flags.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Polls every 50 ms until done holds or ms elapse, idling the main looper before each check. A
     * condition that is already true returns at once.
     */
    private static boolean within(long ms, BooleanSupplier done) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(50);
        }
    }

    private static void sleep(long ms) {
        try {
            // An interrupt only ends the sleep early.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
