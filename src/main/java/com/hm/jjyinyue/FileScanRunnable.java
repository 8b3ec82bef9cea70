/*
 * Background job that keeps only the queried music paths with a supported extension, builds sorted
 * display names and a path order to match, and saves the paths to preferences and to the service
 * playlist. It then posts ScanFinishedRunnable to the UI thread to dismiss the progress dialog and
 * rebuild the list. It writes several activity fields directly, and those writes come before the
 * post, so songPaths is ready when the list is rebuilt.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

class FileScanRunnable implements Runnable {

    private final MainActivity activity;
    private final AlertDialog progressDialog;

    FileScanRunnable(MainActivity activity, AlertDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        StringBuilder names = new StringBuilder("");
        StringBuilder paths = new StringBuilder("");
        String[] libraryPaths = activity.queryMusicPaths().split("\n");

        for (int i = 0; i < libraryPaths.length; i++) {
            String path = libraryPaths[i];
            // Paths of four characters or fewer are skipped; the last four characters are the
            // extension, e.g. "/a/b.mp3" gives ".mp3", which must appear, ignoring case, somewhere
            // in supportedExtensions.
            if (path.length() > 4) {
                String extension = path.substring(path.length() - 4);
                if (activity.supportedExtensions.toLowerCase().contains(extension.toLowerCase())) {
                    names.append(path.substring(path.lastIndexOf("/") + 1, path.length())).append("\n");
                    paths.append(path).append("\n");
                }
            }
        }
        activity.displayNamesText = names.toString();
        activity.playlistPathsText = paths.toString();
        // With no matches both texts are empty, and the splits below each yield one empty string.
        if (activity.playlistPathsText.length() > 0) {
            activity.playlistPathsText = activity.playlistPathsText.substring(0, activity.playlistPathsText.length() - 1);
        }
        activity.songPaths = activity.playlistPathsText.split("\n");
        activity.sortedNames = activity.displayNamesText.split("\n");
        // Names are sorted with a Chinese-locale collator; if that throws, natural String order is
        // used instead.
        try {
            Collator collator = Collator.getInstance(Locale.CHINA);
            Arrays.sort(activity.sortedNames, collator);
        } catch (Exception e) {
            Arrays.sort(activity.sortedNames);
        }
        activity.sortedNames = activity.sortPlayable(activity.sortedNames);
        activity.songPaths = activity.sortByKeys(activity.songPaths, activity.sortedNames);
        activity.playlistPathsText = activity.joinLines(activity.songPaths);
        activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
        activity.prefsEditor.commit();
        // The service gets a copy of the array, so later changes to the activity's array don't
        // alter its playlist.
        MyService.playlist = activity.songPaths.clone();
        // Dismissing the dialog and rebuilding the list touch views, so they are posted to the UI
        // thread rather than run on this worker.
        activity.runOnUiThread(new ScanFinishedRunnable(this, progressDialog));
    }

    /**
     * Static accessor that lets ScanFinishedRunnable reach the private activity field.
     */
    static MainActivity getActivity(FileScanRunnable scanner) {
        return scanner.activity;
    }
}
