/*
 * Worker loop that, while the activity's scanning flag stays set, queues a progress text refresh
 * on the UI thread about every 50 ms.
 */
package com.hm.jjyinyue;

import android.widget.TextView;

class ScanProgressUpdater implements Runnable {
	
	private final MainActivity activity;
	private final TextView progressView;
	
	ScanProgressUpdater(MainActivity activity, TextView progressView) {
		this.activity = activity;
		this.progressView = progressView;
	}
	
	static MainActivity getActivity(ScanProgressUpdater updater) {
		return updater.activity;
	}
	
	public void run() {
		// The flag is read once per pass, so after it is cleared at most one more update is
		// posted.
		while (activity.scanning) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {}
			activity.runOnUiThread(new ScanProgressText(this, progressView));
		}
	}
	
}
