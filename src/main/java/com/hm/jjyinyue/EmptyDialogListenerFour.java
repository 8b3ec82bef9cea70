/*
 * Dialog button handler with an empty body; pressing it triggers nothing beyond the dialog's own
 * handling.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class EmptyDialogListenerFour implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	
	EmptyDialogListenerFour(MainActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
	}
}
