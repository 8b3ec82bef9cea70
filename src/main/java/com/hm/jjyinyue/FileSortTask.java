/*
 * Background task that puts the playlist in name order. It derives file names from the
 * newline-separated path text and sorts them with a Chinese collator. It then has the activity
 * reorder the paths to match, saves the joined result under the playlist preference key, and posts
 * SortDoneTask to the UI thread with the progress dialog.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

class FileSortTask implements Runnable {
    private final MainMenuClickListener listener;
    private final AlertDialog dialog;
    FileSortTask(MainMenuClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Static accessor that SortDoneTask uses to reach the activity through this task.
     */
    static MainMenuClickListener getListener(FileSortTask task) {
        return task.listener;
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        StringBuilder namesBuilder = new StringBuilder("");
        String[] rawPaths = activity.playlistPathsText.split("\n");
        for (int i = 0; i < rawPaths.length; i++) {
            String path = rawPaths[i];
            // Keeps only the part after the last slash, e.g. "/sd/a.mp3" gives "a.mp3"; a path
            // with no slash has lastIndexOf -1, so the whole path is kept.
            namesBuilder.append(path.substring(path.lastIndexOf("/") + 1)).append("\n");
        }
        activity.displayNamesText = namesBuilder.toString();
        activity.songPaths = activity.playlistPathsText.split("\n");
        activity.sortedNames = activity.displayNamesText.split("\n");
        try {
            Collator collator = Collator.getInstance(Locale.CHINA);
            // If getting or using the collator throws, the names fall back to natural String
            // order.
            Arrays.sort(activity.sortedNames, collator);
        } catch (Exception e) {
            Arrays.sort(activity.sortedNames);
        }
        activity.sortedNames = activity.sortPlayable(activity.sortedNames);
        // songPaths is reordered to follow sortedNames, so both arrays must come from the same
        // newline-split playlist.
        activity.songPaths = activity.sortByKeys(activity.songPaths, activity.sortedNames);
        activity.playlistPathsText = activity.joinLines(activity.songPaths);
        // Storing the joined text keeps the saved playlist in the same order as songPaths.
        activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
        activity.prefsEditor.commit();
        activity.runOnUiThread(new SortDoneTask(this, dialog));
    }
}
