/*
 * Dialog button that opens the activity's extended color choice dialog.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class MoreColorsClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	
	MoreColorsClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showMoreColorDialog();
	}
}
