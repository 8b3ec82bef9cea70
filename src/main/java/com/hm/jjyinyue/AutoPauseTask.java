package com.hm.jjyinyue;

import android.media.MediaPlayer;
import android.widget.TextView;

class AutoPauseTask implements Runnable {
    private final MainMenuClickListener listener;
    private final MediaPlayer player;
    private final TextView textView;
    AutoPauseTask(MainMenuClickListener listener, MediaPlayer player, TextView textView) {
        this.listener = listener;
        this.player = player;
        this.textView = textView;
    }

    // Pauses after eight seconds unless a newer task has started in the meantime.
    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // Each run takes a new ticket; only the latest one pauses after the sleep.
        activity.pauseCounter = activity.pauseCounter +1;
        int mine = activity.pauseCounter;
        try {
            Thread.sleep(8000);
        } catch (InterruptedException e) {
        }
        if (mine == activity.pauseCounter) {
            // The player is paused from this worker thread; a clip that never prepared can't be.
            try {
                player.pause();
            } catch (IllegalStateException e) {
            }
            activity.runOnUiThread(new GuessPromptTask(this, textView));
        }
    }
}
