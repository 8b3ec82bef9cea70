package com.hm.jjyinyue;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Sets the song list's text size from the seek bar, shows it on the label and saves it.
 */
class FontSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final MainMenuClickListener listener;
    private final TextView sizeText;
    FontSizeChangeListener(MainMenuClickListener listener, TextView sizeText) {
        this.listener = listener;
        this.sizeText = sizeText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        activity.titleTextSize = progress;
        // The path line stays 4 smaller than the title, but never below 1.
        activity.subtitleTextSize = Math.max(1, progress - 4);
        sizeText.setText("" + progress);
        // Saved on every change, including while dragging; commit writes synchronously.
        activity.prefsEditor.putInt("zitidaxiao", progress);
        activity.prefsEditor.commit();
        // Makes the rows redraw with the new sizes.
        activity.songAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
