package com.hm.jjyinyue;

import android.widget.TextView;
import android.widget.Toast;

/**
 * Runs on the UI thread ten seconds after an unregistered color pick and puts the default blue
 * skin back, unless a later pick has happened since.
 */
class DelayedCheckResult implements Runnable {
	private final DelayedCheckTask task;
	private final int savedCount;
	
	DelayedCheckResult(DelayedCheckTask task, int savedCount) {
		this.task = task;
		this.savedCount = savedCount;
	}
	
	public void run() {
		// savedCount is openCount as it was before the wait. For example, with a snapshot of 1 and
		// a newer pick that raised it to 2, this check fails and only the newer task's result
		// acts.
		if (savedCount >= ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)).openCount) {
			final TextView newColorPreviewView = new TextView(ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)));
			newColorPreviewView.setBackgroundColor(0xFF569DEF);
			// The toast appears only when the skin actually changes.
			if (ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)).themeColor != 0xFF569DEF) {
				Toast.makeText(ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)), ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)).decodeString("F3P6tU86iEk7ekA7"), Toast.LENGTH_SHORT).show();
			}
			ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)).shezhipifu(newColorPreviewView);
			// Resetting to zero starts the next pick's count afresh.
			ColorPreviewListener.getActivity(DelayedCheckTask.getOwner(task)).openCount = 0;
		}
	}
}
