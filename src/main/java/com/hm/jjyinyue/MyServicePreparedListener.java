/*
 * Runs once the shared player is prepared. It shows a notification titled with the track's file
 * name and reapplies the stored playback speed where the platform supports it.
 */
package com.hm.jjyinyue;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

class MyServicePreparedListener implements MediaPlayer.OnPreparedListener {
    private final MyService service;
    
    MyServicePreparedListener(MyService ownerService) {
        this.service = ownerService;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Keeps the text after the last slash, so /sdcard/Music/a.mp3 gives a.mp3; a path with no
        // slash stays whole because lastIndexOf returns -1.
        String fileName = MyService.currentPath.substring(
            MyService.currentPath.lastIndexOf("/") + 1, 
            MyService.currentPath.length()
        );
        service.showNotification(fileName);

        // PlaybackParams exists from API 23 (M) on, and speed 1 is skipped because it is the
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyService.playbackSpeed != 1) {
            PlaybackParams params = MyService.mediaPlayer.getPlaybackParams();
            params.setSpeed(MyService.playbackSpeed);
            MyService.mediaPlayer.setPlaybackParams(params);
        }
    }
}
