package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.widget.Toast;

/**
 * UI-thread completion step for ScanFilesTask; it dismisses the progress dialog, has the activity
 * reload the playlist, and shows a short toast with the count of newly added songs.
 */
class ScanDoneTask implements Runnable {
    private final ScanFilesTask task;
    private final AlertDialog dialog;
    private final int count;
    ScanDoneTask(ScanFilesTask task, AlertDialog dialog, int count) {
        this.task = task;
        this.dialog = dialog;
        this.count = count;
    }

    @Override
    public void run() {
        dialog.dismiss();
        MainActivity activity = MainMenuClickListener.getActivity(ScanFilesTask.getListener(task));
        activity.loadPlaylist();
        Toast.makeText(activity, "扫描完成！新添加" + count + "首", Toast.LENGTH_SHORT).show();
    }
}
