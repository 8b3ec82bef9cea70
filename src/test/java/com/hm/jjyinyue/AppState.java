package com.hm.jjyinyue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.PopupMenu;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/** Shared test set-up: mounted storage, the service's static state, saved preferences, songs on storage, exit trap. */
class AppState {

    /** MyService keeps its state in statics, which outlive a test in the same sandbox. */
    static void reset() {
        // A device's storage is mounted; Robolectric's starts out removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A new player, since an earlier test may leave the old one released in END state.
        MyService.mediaPlayer = new MediaPlayer();
        MyService.currentPath = "";
        MyService.playlist = null;
        MyService.playMode = "全部";
        MyService.playbackSpeed = 1;
        MyService.autoPlay = true;
        MyService.timerMinutes = 60;
        MyService.timerSeconds = 0;
        MyService.timerRunning = false;
        MyService.stopped = false;
        MyService.wakeLock = null;
        MyService.bassBoost = null;
        MainActivity.pendingVipCheck = false;
    }

    static SharedPreferences prefs() {
        // The preferences file the tests seed before start and check afterwards.
        return RuntimeEnvironment.getApplication().getSharedPreferences("date1", Context.MODE_PRIVATE);
    }

    /** Files of the given sizes in the device's Music folder, made known to the host. */
    static List<String> songs(String... namesAndSizes) throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        List<String> paths = new ArrayList<String>();
        // Arguments come in name and byte-count pairs; an odd count fails on the missing size.
        for (int i = 0; i < namesAndSizes.length; i += 2) {
            File f = new File(music, namesAndSizes[i]);
            FileOutputStream out = new FileOutputStream(f);
            // Zero-filled content: only the length matters, e.g. 200000 bytes for a song long
            // enough to be picked.
            out.write(new byte[Integer.parseInt(namesAndSizes[i + 1])]);
            out.close();
            paths.add(f.getAbsolutePath());
        }
        SongLibrary.register(RuntimeEnvironment.getApplication(), paths);
        return paths;
    }

    /** MainActivity started as the device does, with this list saved. */
    static MainActivity start(List<String> savedList) {
        // Reset first so the activity starts from default service state, not the last test's.
        reset();
        // commit is synchronous, so the saved list is in place before the activity is built.
        prefs().edit().putString("wenjianlujings", String.join("\n", savedList)).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the activity posted during setup before the test looks at it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Taps the item of the popup menu last shown: its listener runs and the popup closes, as on a
     * device, so no popup outlives its test.
     */
    static void tapItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        popup.dismiss();
    }

    /** The live threads whose stack holds the task class, e.g. the worker a click started. */
    static Set<Thread> threadsRunning(Class<?>... tasks) {
        Set<Thread> found = new HashSet<Thread>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            // Every frame is checked, not only the top one, so a worker inside Thread.sleep still
            // counts.
            for (StackTraceElement frame : e.getValue()) {
                for (Class<?> task : tasks) {
                    if (frame.getClassName().equals(task.getName())) {
                        found.add(e.getKey());
                    }
                }
            }
        }
        return found;
    }

    /** Runs work with System.exit turned into an exception; returns the status, or null. */
    @SuppressWarnings("removal")
    static Integer exitStatus(Runnable work) {
        // An array, so the anonymous manager can write back the status it sees.
        final Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit and ends work early at that point.
                throw new SecurityException("exit " + code);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        // The SecurityException from the trap is swallowed; status alone tells whether exit was
        // called.
        try {
            work.run();
        } catch (SecurityException e) {
        } finally {
            // Restored even when work throws something else, so later tests run without the trap.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
