/*
 * UI-thread step after RemoveMatchesTask: closes its progress dialog, reports how many songs were
 * removed and reloads the playlist.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

class RemoveDoneUi implements Runnable {
	
	private final RemoveMatchesTask task;
	private final AlertDialog dialog;
	private final int removedCount;
	
	RemoveDoneUi(RemoveMatchesTask task, AlertDialog dialog, int removedCount) {
		this.task = task;
		this.dialog = dialog;
		this.removedCount = removedCount;
	}
	
	public void run() {
		dialog.dismiss();
		RemoveMatchesTask.getActivity(task).showMessage("清理完成，共移除 " + removedCount + " 首");
		RemoveMatchesTask.getActivity(task).loadPlaylist();
	}
}
