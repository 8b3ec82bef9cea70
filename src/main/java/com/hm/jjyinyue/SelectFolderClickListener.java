/*
 * Handles a tap in the folder picker.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

class SelectFolderClickListener implements DialogInterface.OnClickListener {
	
	private final MainActivity activity;
	private final List directoryEntries;
	private final String startPath;
	
	SelectFolderClickListener(MainActivity activity, List directoryEntries, String startPath) {
		this.activity = activity;
		this.directoryEntries = directoryEntries;
		this.startPath = startPath;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// A directory opens the picker inside it.
		if ((Boolean) ((Map) directoryEntries.get(which)).get("isDire")) {
			activity.showFolderPicker((String) ((Map) directoryEntries.get(which)).get("path"));
		} else {
			// A plain file can't be chosen, so the picker reopens at its starting folder and a
			// toast tells the user to pick a folder and press the select button.
			activity.showFolderPicker(startPath);
			Toast.makeText(activity, "请选择一个文件夹，然后点击[选择此目录]的按钮。", Toast.LENGTH_LONG).show();
		}
	}
}
