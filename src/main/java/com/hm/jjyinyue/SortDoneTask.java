package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.widget.Toast;

/**
 * UI-thread completion step for FileSortTask; it dismisses the progress dialog, has the activity
 * reload the playlist, and shows a short toast that sorting finished.
 */
class SortDoneTask implements Runnable {
    private final FileSortTask task;
    private final AlertDialog dialog;
    SortDoneTask(FileSortTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        MainActivity activity = MainMenuClickListener.getActivity(FileSortTask.getListener(task));
        activity.loadPlaylist();
        Toast.makeText(activity, "排序完成", Toast.LENGTH_SHORT).show();
    }
}
