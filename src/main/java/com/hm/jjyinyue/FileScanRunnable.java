package com.hm.jjyinyue;

import android.app.AlertDialog;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

/**
 * Runs off the UI thread. It keeps the paths with supported extensions, sorts them by file name,
 * saves them, and hands the list to the service.
 */
class FileScanRunnable implements Runnable {

    private final MainActivity activity;
    private final AlertDialog progressDialog;

    FileScanRunnable(MainActivity activity, AlertDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        StringBuilder jngs = new StringBuilder("");
        StringBuilder lujs = new StringBuilder("");
        System.currentTimeMillis();
        String qbs = activity.queryMusicPaths();
        String[] qb = qbs.split("\n");
        System.currentTimeMillis();

        // Paths of four characters or fewer are skipped. The extension test compares the last four
        // characters, case-insensitively, against supportedExtensions.
        for (int ib = 0; ib < qb.length; ib++) {
            String path = qb[ib];
            if (path.length() > 4) {
                String ex = path.substring(path.length() - 4);
                if (activity.supportedExtensions.toLowerCase().contains(ex.toLowerCase())) {
                    jngs.append(path.substring(path.lastIndexOf("/") + 1, path.length())).append("\n");
                    lujs.append(path).append("\n");
                }
            }
        }
        System.currentTimeMillis();
        activity.displayNamesText = jngs.toString();
        activity.playlistPathsText = lujs.toString();
        // Removes the final newline so the split below yields no empty trailing entry.
        if (activity.playlistPathsText.length() > 0) {
            activity.playlistPathsText = activity.playlistPathsText.substring(0, activity.playlistPathsText.length() - 1);
        }
        // If no file matched, split returns one empty string rather than an empty array.
        activity.songPaths = activity.playlistPathsText.split("\n");
        activity.sortedNames = activity.displayNamesText.split("\n");
        try {
            // Sorts by name with a Chinese-locale collator, and falls back to natural String order
            // if that fails.
            Collator coll = Collator.getInstance(Locale.CHINA);
            Arrays.sort(activity.sortedNames, coll);
        } catch (Exception e) {
            Arrays.sort(activity.sortedNames);
        }
        activity.sortedNames = activity.sortPlayable(activity.sortedNames);
        // Reorders the paths to follow the sorted names, so index i refers to the same song in
        // both arrays.
        activity.songPaths = activity.sortByKeys(activity.songPaths, activity.sortedNames);
        activity.playlistPathsText = activity.joinLines(activity.songPaths);
        System.currentTimeMillis();
        activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
        activity.prefsEditor.commit();
        // The service gets a copy of the array, so later reassignment in the activity does not
        // change it.
        MyService.playlist = activity.songPaths.clone();
        // Dialog and list changes must happen on the UI thread.
        activity.runOnUiThread(new ScanFinishedRunnable(this, progressDialog));
    }

    static MainActivity getActivity(FileScanRunnable q) {
        return q.activity;
    }
}
