/*
 * Handles a tap in the file browser list. Each entry is a map holding an "isDire" Boolean and a
 * "path" String.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

class FolderPickClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final List directoryEntries;
	
	FolderPickClickListener(MainActivity activity, List directoryEntries) {
		this.activity = activity;
		this.directoryEntries = directoryEntries;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// Tapping a directory opens the browser one level deeper instead of adding anything.
		if ((Boolean) ((Map) directoryEntries.get(which)).get("isDire")) {
			activity.showFileBrowser((String) ((Map) directoryEntries.get(which)).get("path"));
		} else {
			String newFile = (String) ((Map) directoryEntries.get(which)).get("path");
			
			// A single file goes at the top of the playlist; it is saved under the same key the
			// other add paths use and then reloaded.
			activity.playlistPathsText = newFile + "\n" + activity.playlistPathsText;
			activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
			activity.prefsEditor.commit();
			activity.loadPlaylist();
			Toast.makeText(activity, "添加完成", Toast.LENGTH_SHORT).show();
		}
	}
}
