/*
 * UI-thread runnable that writes the scan counters into the progress view.
 */
package com.hm.jjyinyue;

import android.widget.TextView;

class ScanProgressText implements Runnable {
	private final ScanProgressUpdater task;
	private final TextView progressView;
	
	ScanProgressText(ScanProgressUpdater task, TextView progressView) {
		this.task = task;
		this.progressView = progressView;
	}
	
	public void run() {
		// Added equals matched minus already present: 120 matched with 20 existing shows 100 added
		// and 20 filtered.
		progressView.setText("大约需要2-10分钟,扫描中请耐心等待:\n\n已扫描 "
			+ ScanProgressUpdater.getActivity(task).scannedFileCount
			+ " 个文件\n发现并添加 "
			+ (ScanProgressUpdater.getActivity(task).matchedFileCount - ScanProgressUpdater.getActivity(task).existingFileCount)
			+ " 个音频文件\n过滤掉 "
			+ ScanProgressUpdater.getActivity(task).existingFileCount
			+ " 个重复或已添加");
	}
}
