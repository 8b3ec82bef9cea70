package com.hm.jjyinyue;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

/**
 * Tapping the spinning disc replays the guessing clip from the start; a new AutoPauseTask pauses it
 * again after eight seconds.
 */
class GuessPlayClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    private final MediaPlayer player;
    private final TextView textView;
    GuessPlayClickListener(MainMenuClickListener listener, MediaPlayer player, TextView textView) {
        this.listener = listener;
        this.player = player;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Rewinds first, so every tap plays the clip from its start.
            player.seekTo(0);
            player.start();
        } catch (IllegalStateException e) {
            // The clip never prepared or is already released; there is nothing to replay.
            return;
        }
        // Reached only after start() succeeded, so no pause timer is started for a clip that
        // cannot play.
        new Thread(new AutoPauseTask(listener, player, textView)).start();
    }
}
