package com.hm.jjyinyue;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar handler that turns progress into a left/right balance on MyService.mediaPlayer and
 * shows the offset from the centre in a text view.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final MainMenuClickListener listener;
    private final TextView volumeText;
    VolumeSeekBarListener(MainMenuClickListener listener, TextView volumeText) {
        this.listener = listener;
        this.volumeText = volumeText;
    }

    // Progress 10 is the centre; below it the left channel is lowered, above it the right one.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For example, progress 4 gives gain -6 with left 0.4 and right 1, and progress 15 gives
        // gain 5 with left 1 and right 0.5.
        int gain = progress - 10;
        volumeText.setText("" + gain);
        float left = 1;
        float right = 1;
        if (gain == 0) {
            left = right = 1;
            MyService.mediaPlayer.setVolume(left, right);
        } else if (gain < 0) {
            left = progress / 10.0f;
            right = 1;
            MyService.mediaPlayer.setVolume(left, right);
        } else if (gain > 0) {
            left = 1;
            right = (20 - progress) / 10.0f;
            MyService.mediaPlayer.setVolume(left, right);
        }
    }

    /**
     * Touch start and stop need no handling, because every progress change already sets the
     * volume.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
