/*
 * On a background thread, scans the storage root for files and then hands off to ScanDoneDialog on
 * the UI thread to reload and report.
 */
package com.hm.jjyinyue;

class DeepScanTask implements Runnable {
	
	private final MainActivity activity;
	
	DeepScanTask(MainActivity activity) {
		this.activity = activity;
	}
	
	static MainActivity getActivity(DeepScanTask task) {
		return task.activity;
	}
	
	public void run() {
		activity.scanFiles(activity.getStoragePath());
		activity.runOnUiThread(new ScanDoneDialog(this));
	}
	
}
