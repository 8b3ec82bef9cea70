/*
 * Takes a snapshot of the activity's openCount, waits ten seconds and then posts a
 * DelayedCheckResult to the UI thread with that snapshot.
 */
package com.hm.jjyinyue;

class DelayedCheckTask implements Runnable {
	
	private final ColorPreviewListener owner;
	
	DelayedCheckTask(ColorPreviewListener owner) {
		this.owner = owner;
	}
	
	static ColorPreviewListener getOwner(DelayedCheckTask task) {
		return task.owner;
	}
	
	public void run() {
		int currentOpenCount = ColorPreviewListener.getActivity(owner).openCount;
		long delayMs = 10000;
		try {
			// If interrupted, the wait ends early and the result is still posted.
			Thread.sleep(delayMs);
		} catch (InterruptedException e) {
		}
		ColorPreviewListener.getActivity(owner).runOnUiThread(new DelayedCheckResult(this, currentOpenCount));
	}
}
