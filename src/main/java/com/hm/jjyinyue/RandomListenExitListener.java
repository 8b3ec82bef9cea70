package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.WindowManager;

/**
 * Closing the random-listen dialog stops both of its threads, releases the player and lets the
 * screen sleep again.
 */
class RandomListenExitListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final MediaPlayer player;
    RandomListenExitListener(MainMenuClickListener listener, MediaPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // A non-zero tick ends RandomListenTask and RandomListenAnimTask.
        activity.randomListenTick = 1;
        // Same lock as RandomListenAnimTask's setup, so the player is not released mid-prepare.
        synchronized (player) {
            try {
                // stop() throws if the player was never started or is already stopped; that is
                // ignored so release still runs.
                player.stop();
            } catch (IllegalStateException e) {
            }
            // After release, the anim task's getDuration or isPlaying throws
            // IllegalStateException, which ends its loop.
            player.release();
        }
        // The screen was kept on while the dialog was open.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
