/*
 * Dialog button listener that ignores every click, leaving the dialog's default close behaviour as
 * the only effect.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class NoOpDialogListener2
implements DialogInterface.OnClickListener
{
	private final MainActivity activity;

	NoOpDialogListener2(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
