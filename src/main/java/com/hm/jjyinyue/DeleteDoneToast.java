/*
 * UI-thread runnable that shows the toast telling the user that batch file deletion has finished.
 */
package com.hm.jjyinyue;

import android.widget.Toast;

class DeleteDoneToast implements Runnable {
	
	private final DeleteFilesTask task;
	
	DeleteDoneToast(DeleteFilesTask task) {
		this.task = task;
	}
	
	public void run() {
		Toast.makeText(DeleteFilesTask.getActivity(task), "批量删除文件完成", Toast.LENGTH_SHORT).show();
	}
}
