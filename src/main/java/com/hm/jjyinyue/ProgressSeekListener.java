/*
 * Seek bar listener that seeks the shared media player only while the user drags, and on any
 * progress change resizes the progress line and updates the time text to match.
 */
package com.hm.jjyinyue;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final MainActivity activity;
    private final int barWidth;
    /**
     * True only between the start and end of a touch drag, so the progress set each second by
     * PlaybackUiUpdater doesn't trigger a seek.
     */
    boolean tracking;

    ProgressSeekListener(MainActivity activity, int barWidth) {
        this.activity = activity;
        this.barWidth = barWidth;
        this.tracking = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (tracking)
            MyService.mediaPlayer.seekTo(progress);
        // Scales progress to the bar, e.g. barWidth 300, progress 60000 and max 180000 give a
        // width of 100.
        activity.progressLine.getLayoutParams().width = barWidth * progress / activity.progressSeekBar.getMax();
        // The duration is turned into seconds first, e.g. 180000 ms with progress 90000 of max
        // 180000 gives 180 * 90000 / 180000 = 90 seconds elapsed.
        activity.timeText.setText(activity.formatTime(MyService.mediaPlayer.getDuration() / 1000 * progress / activity.progressSeekBar.getMax())
                + "/" + activity.formatTime(MyService.mediaPlayer.getDuration() / 1000));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
    }
}
