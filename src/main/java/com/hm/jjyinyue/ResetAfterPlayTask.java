package com.hm.jjyinyue;

import android.app.AlertDialog;

/**
 * UI-thread task posted by WaitAndPlayTask once decoding is done; it dismisses the progress dialog
 * and clears both song names and the decode counter for a fresh round.
 */
class ResetAfterPlayTask implements Runnable {
    private final WaitAndPlayTask parent;
    private final AlertDialog dialog;

    ResetAfterPlayTask(WaitAndPlayTask parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        MainActivity activity = MainMenuClickListener.getActivity(PlayClickListener.getListener(SecondSongPickListener.getParent(WaitAndPlayTask.getParent(parent))));
        activity.firstSong = "";
        activity.secondSong = "";
        // WaitAndPlayTask already zeroed decodeCount before posting this task.
        activity.decodeCount = 0;
    }
}
