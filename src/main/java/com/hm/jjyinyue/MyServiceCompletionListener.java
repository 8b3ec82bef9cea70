/*
 * Picks the next track when playback ends and restarts the shared MediaPlayer on it. playMode
 * selects the path: single-track mode keeps currentPath, playlist mode steps to the next entry and
 * wraps, and random mode draws any index. The player is then reset, given the path, prepared
 * synchronously and started only when autoPlay is set.
 */
package com.hm.jjyinyue;

import android.media.MediaPlayer;

import java.io.IOException;

class MyServiceCompletionListener implements MediaPlayer.OnCompletionListener {
    private final MyService service;
    
    MyServiceCompletionListener(MyService ownerService) {
        this.service = ownerService;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Handle playback modes
        if (!MyService.playMode.equals("单曲")) {
            // Any mode string other than the three checked leaves currentPath unchanged, so the
            // same track is prepared again.
            if (MyService.playMode.equals("全部")) {
                int currentIndex = service.indexOf(MyService.currentPath, MyService.playlist);
                // Wrap example: with 5 entries, index 4 goes back to index 0, and every other
                // index advances by one.
                if (currentIndex == MyService.playlist.length - 1) {
                    MyService.currentPath = MyService.playlist[0];
                } else {
                    MyService.currentPath = MyService.playlist[currentIndex + 1];
                }
            } else if (MyService.playMode.equals("随机")) {
                // Math.random is below 1, so the index stays within 0..length-1; with 5 entries,
                // 0.99 gives 4. The track that just ended can be drawn again.
                int randomIndex = (int) (Math.random() * MyService.playlist.length);
                MyService.currentPath = MyService.playlist[randomIndex];
            }
        }

        // Reset and prepare MediaPlayer for next track; one that can't be read isn't started
        try {
            // reset is needed before setDataSource can be called on a player that has already
            // played.
            MyService.mediaPlayer.reset();
            MyService.mediaPlayer.setDataSource(MyService.currentPath);
            MyService.mediaPlayer.prepare();
        } catch (IllegalStateException | IOException e) {
            return;
        }

        // Start playback if auto-play is enabled
        if (MyService.autoPlay) {
            MyService.mediaPlayer.start();
        }
    }
}
