/*
 * Dialog button handler that takes no action; pressing the button leaves the dialog's own handling
 * as the only effect.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	
	EmptyDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
