/*
 * Posted from DeepScanTask once scanning ends: reloads the playlist, releases keep-screen-on and
 * shows a dialog saying the deep scan is done, with an OK button that only closes it.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.view.WindowManager;

class ScanDoneDialog implements Runnable {
	
	private final DeepScanTask task;
	
	ScanDoneDialog(DeepScanTask task) {
		this.task = task;
	}
	
	public void run() {
		DeepScanTask.getActivity(task).loadPlaylist();
		// The screen was kept on while scanning.
		DeepScanTask.getActivity(task).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new AlertDialog.Builder(DeepScanTask.getActivity(task))
			.setTitle("提示")
			.setMessage("深度扫描完成")
			.setPositiveButton("确定", null)
			.create()
			.show();
	}
}
