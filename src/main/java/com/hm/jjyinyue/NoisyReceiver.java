package com.hm.jjyinyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * MyService's receiver for audio becoming noisy, such as headphones being unplugged: it pauses the
 * player so the song does not go on through the speaker.
 */
class NoisyReceiver extends BroadcastReceiver {
    NoisyReceiver(MyService service) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions are ignored, and a player that is already paused or stopped is
        // left untouched.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && MyService.mediaPlayer.isPlaying()) {
            MyService.mediaPlayer.pause();
        }
    }
}
