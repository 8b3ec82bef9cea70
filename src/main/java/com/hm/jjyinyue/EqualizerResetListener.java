/*
 * Dialog button that flattens the equalizer by setting every band the device reports to level 0.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class EqualizerResetListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	
	EqualizerResetListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		short numBands = activity.equalizer.getNumberOfBands();
		for (short i = 0; i < numBands; i++) {
			activity.equalizer.setBandLevel(i, (short) 0);
		}
	}
}
