/*
 * The dialog button clears the activity's scanning flag, which ends the progress polling loop in
 * ScanProgressUpdater.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class CancelScanClickListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	
	CancelScanClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		activity.scanning = false;
	}
}
