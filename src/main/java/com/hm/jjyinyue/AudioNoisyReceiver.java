/*
 * When Android broadcasts that audio is about to become noisy, the play button shows its other
 * drawable and the disc animation is paused; any failure to pause is ignored.
 */
package com.hm.jjyinyue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

class AudioNoisyReceiver extends BroadcastReceiver {
    private final MainActivity activity;

    AudioNoisyReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.x));
            try {
                activity.discAnimator.pause();
            } catch (Exception e) {}
        }
    }
}
