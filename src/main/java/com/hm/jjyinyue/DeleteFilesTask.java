/*
 * On a worker thread, deletes from disk the files at songPaths indexes from startIndex up to but
 * not including endIndex, then posts a completion toast.
 */
package com.hm.jjyinyue;

import java.io.File;

class DeleteFilesTask implements Runnable {
	
	private final MainActivity activity;
	private final int startIndex;
	private final int endIndex;
	
	DeleteFilesTask(MainActivity activity, int startIndex, int endIndex) {
		this.activity = activity;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	static MainActivity getActivity(DeleteFilesTask task) {
		return task.activity;
	}
	
	public void run() {
		// End is exclusive: 2 to 5 deletes indexes 2, 3 and 4.
		for (int i = startIndex; i < endIndex; i++) {
			try {
				new File(activity.songPaths[i]).delete();
			} catch (Exception e) {}
		}
		activity.runOnUiThread(new DeleteDoneToast(this));
	}
	
}
