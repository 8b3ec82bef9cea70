/*
 * Ties one seek bar to one equalizer band and sets the band level on every progress change,
 * user-made or programmatic.
 */
package com.hm.jjyinyue;

import android.widget.SeekBar;

class EqualizerBandListener implements SeekBar.OnSeekBarChangeListener {
	private final MainActivity activity;
	private final short bandIndex;
	private final short levelOffset;
	
	EqualizerBandListener(MainActivity activity, short bandIndex, short levelOffset) {
		this.activity = activity;
		this.bandIndex = bandIndex;
		this.levelOffset = levelOffset;
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The seek bar starts at zero, so the offset shifts it into the band's range: with an
		// offset of -1500, progress 1500 sets level 0.
		activity.equalizer.setBandLevel(bandIndex, (short) (progress + levelOffset));
	}
	
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
