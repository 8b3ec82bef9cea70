/*
 * Background scan that merges paths from queryMusicPaths into the newline-separated playlist text.
 * Only new paths whose last four characters occur in supportedExtensions are kept. Afterwards it
 * tidies the text, saves it under the playlist preference key, and posts ScanDoneTask with the
 * number added.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

class ScanFilesTask implements Runnable {
    private final MainMenuClickListener listener;
    private final AlertDialog dialog;
    ScanFilesTask(MainMenuClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // Candidates already a whole line of the playlist text are skipped.
        String[] paths = activity.queryMusicPaths().split("\n");
        int added = 0;
        for (int i = 0; i < paths.length; i++) {
            String candidate = paths[i];
            // Wrapping both sides in newlines limits the test to whole lines, e.g. a playlist
            // holding "/a/x.mp3" does not count candidate "x.mp3" as present; paths of four
            // characters or fewer are dropped.
            if (!("\n" + activity.playlistPathsText + "\n").contains("\n" + candidate + "\n") && candidate.length() > 4) {
                // The suffix is matched anywhere in the extension list, ignoring case, so
                // "song.flac" passes because "flac" occurs inside ".flac".
                String extension = candidate.substring(candidate.length() - 4);
                if (activity.supportedExtensions.toLowerCase().contains(extension.toLowerCase())) {
                    added++;
                    // Each accepted path is prepended, so the added paths end up in reverse scan
                    // order ahead of the existing ones.
                    activity.playlistPathsText = candidate + "\n" + activity.playlistPathsText;
                }
            }
        }
        if (activity.playlistPathsText.length() > 30) {
            // Past 30 characters the placeholder entry is removed, and doubled newlines are
            // collapsed in a single replace pass.
            activity.playlistPathsText = activity.playlistPathsText.replace("未发现歌曲，请使用深度扫描！/未发现歌曲.mp3", "").replace("\n\n", "\n");
        }
        // Strips one leading and one trailing newline; an empty playlist text makes substring(0,
        // 1) throw.
        if (activity.playlistPathsText.substring(0, 1).equals("\n")) {
            activity.playlistPathsText = activity.playlistPathsText.substring(1, activity.playlistPathsText.length());
        }
        if (activity.playlistPathsText.substring(activity.playlistPathsText.length() - 1, activity.playlistPathsText.length()).equals("\n")) {
            activity.playlistPathsText = activity.playlistPathsText.substring(0, activity.playlistPathsText.length() - 1);
        }
        activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
        activity.prefsEditor.commit();
        activity.runOnUiThread(new ScanDoneTask(this, dialog, added));
    }

    static MainMenuClickListener getListener(ScanFilesTask task) {
        return task.listener;
    }
}
