package com.hm.jjyinyue;

import android.app.AlertDialog;

/**
 * Worker that polls the activity's decodeCount every 100 ms until it reaches 2, then resets it and
 * posts ResetAfterPlayTask to the UI thread. It then starts PlayFirstPcmTask and PlaySecondPcmTask
 * on separate threads with the same checked flag. getParent is the link those tasks use to reach
 * the activity.
 */
class WaitAndPlayTask implements Runnable {
    private final SecondSongPickListener parent;
    private final AlertDialog dialog;
    private final boolean checked;
    WaitAndPlayTask(SecondSongPickListener parent, AlertDialog dialog, boolean checked) {
        this.parent = parent;
        this.dialog = dialog;
        this.checked = checked;
    }

    static SecondSongPickListener getParent(WaitAndPlayTask task) {
        return task.parent;
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(PlayClickListener.getListener(SecondSongPickListener.getParent(parent)));
        // Wait until both songs have been decoded.
        while (activity.decodeCount < 2) {
            try {
                // An interrupt is swallowed, so the loop ends only when decodeCount reaches 2.
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // Zeroing here lets the next round wait afresh; ResetAfterPlayTask then clears the song
        // names on the UI thread while the playback threads below are already starting.
        activity.decodeCount = 0;
        activity.runOnUiThread(new ResetAfterPlayTask(this, dialog));
        PlayFirstPcmTask firstPlayTask = new PlayFirstPcmTask(this, checked);
        new Thread(firstPlayTask).start();
        PlaySecondPcmTask secondPlayTask = new PlaySecondPcmTask(this, checked);
        new Thread(secondPlayTask).start();
    }
}
