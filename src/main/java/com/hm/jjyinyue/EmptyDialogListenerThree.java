/*
 * Dialog button handler that takes no action; pressing it triggers nothing beyond the dialog's own
 * handling.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class EmptyDialogListenerThree implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	
	EmptyDialogListenerThree(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
