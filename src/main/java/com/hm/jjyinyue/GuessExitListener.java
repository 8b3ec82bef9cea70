package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.media.MediaPlayer;

/**
 * Closing the guessing dialog stops the disc, then stops and releases the clip.
 */
class GuessExitListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final MediaPlayer player;
    GuessExitListener(MainMenuClickListener listener, MediaPlayer player) {
        this.listener = listener;
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // A non-zero tick ends RotationLoopTask.
        activity.guessTick = 1;
        // Takes a new ticket, so no AutoPauseTask still sleeping pauses the released clip.
        activity.pauseCounter = activity.pauseCounter + 1;
        try {
            // stop throws on a clip that never prepared or was already released. The exception is
            // ignored so that release still runs.
            player.stop();
        } catch (IllegalStateException e) {
        }
        // After this the player is unusable; GuessPlayClickListener catches the
        // IllegalStateException that a replay then raises.
        player.release();
    }
}
