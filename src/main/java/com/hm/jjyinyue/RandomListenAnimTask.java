package com.hm.jjyinyue;

import android.media.MediaPlayer;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plays random songs of the list one after another and names the one playing, until
 * randomListenTick is set.
 */
class RandomListenAnimTask implements Runnable {
    private final MainMenuClickListener listener;
    private final TextView nowPlaying;
    private final MediaPlayer player;
    RandomListenAnimTask(MainMenuClickListener listener, TextView nowPlaying, LinearLayout layout, MediaPlayer player) {
        this.listener = listener;
        this.nowPlaying = nowPlaying;
        this.player = player;
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        while (activity.randomListenTick == 0) {
            String path;
            // RandomListenExitListener releases the player under the same lock, so it is never
            // released halfway through this setup.
            synchronized (player) {
                // Checked again under the lock, because the exit listener may have released the
                // player while this thread waited for it.
                if (activity.randomListenTick != 0) {
                    break;
                }
                try {
                    // Math.random() is below 1, so the index stays within 0 to length-1; an empty
                    // list throws here and counts as a failed pick.
                    path = activity.songPaths[(int) (Math.random() * activity.songPaths.length)];
                    // Returns the player to idle after the previous song, which setDataSource
                    // requires.
                    player.reset();
                    player.setDataSource(path);
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    path = null;
                }
            }
            if (path == null) {
                // An empty list or a file that cannot be played: wait a little and pick again.
                pause(200);
                continue;
            }
            activity.runOnUiThread(new NowPlayingTextTask(nowPlaying, "正在播放：" + GuessAnswerClickListener.songName(path)));
            // Waits for the end of the song, at most its duration, checking every 200 ms.
            try {
                int duration = player.getDuration();
                // Ends early when the tick changes or playback stops; a 3000 ms song gives at most
                // 15 checks.
                for (int waited = 0; waited < duration && activity.randomListenTick == 0 && player.isPlaying(); waited += 200) {
                    pause(200);
                }
            } catch (IllegalStateException e) {
                // The player was released by the exit button.
                break;
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
}
