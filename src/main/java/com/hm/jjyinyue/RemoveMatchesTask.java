/*
 * On a worker thread, removes from the playlist every path that contains the keyword, ignoring
 * case. The rest is saved, and RemoveDoneUi is posted to the UI thread.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

class RemoveMatchesTask implements Runnable {
	
	private final MainActivity activity;
	private final String keyword;
	private final AlertDialog dialog;
	
	RemoveMatchesTask(MainActivity activity, String keyword, AlertDialog dialog) {
		this.activity = activity;
		this.keyword = keyword;
		this.dialog = dialog;
	}
	
	static MainActivity getActivity(RemoveMatchesTask task) {
		return task.activity;
	}
	
	public void run() {
		StringBuilder remains = new StringBuilder("");
		int removed = 0;
		for (String f : activity.songPaths) {
			// An empty keyword matches every path, so every entry is removed.
			if (f.toLowerCase().contains(keyword.toLowerCase())) {
				removed++;
			} else {
				// Each kept path gets a trailing newline, for example "/a.mp3\n/b.mp3\n".
				remains.append(f).append("\n");
			}
		}
		String r = remains.toString();
		if (r.length() < 1) {
			// The extra final character is there to be cut off by the next step, leaving the
			// empty-list marker path intact.
			r = "未发现歌曲，请使用深度扫描！/未发现歌曲.mp3a";
		}
		// Drops the last character, which is the trailing newline, so "/a.mp3\n/b.mp3\n" is stored
		// as "/a.mp3\n/b.mp3".
		activity.playlistPathsText = r.substring(0, r.length() - 1);
		activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
		activity.prefsEditor.commit();
		activity.runOnUiThread(new RemoveDoneUi(this, dialog, removed));
	}
}
