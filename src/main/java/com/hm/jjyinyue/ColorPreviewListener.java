/*
 * A picked color is applied as the skin through a throwaway TextView that carries it as
 * background. If the registration hash check fails, openCount is raised, an alert is shown and a
 * DelayedCheckTask is started. That task may revert the color ten seconds later.
 */
package com.hm.jjyinyue;

import android.widget.TextView;

class ColorPreviewListener implements ColorPickListener {
	
	private final MainActivity activity;
	
	ColorPreviewListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Static accessor used by DelayedCheckTask and DelayedCheckResult to reach the activity.
	 */
	static MainActivity getActivity(ColorPreviewListener listener) {
		return listener.activity;
	}
	
	@Override
	public void onColorChanged(int pickedColor) {
		final TextView colorPreviewView = new TextView(activity);
		colorPreviewView.setBackgroundColor(pickedColor);
		activity.shezhipifu(colorPreviewView);
		
		if (!activity.vipChecked || !activity.hashRepeatedly(activity.registrationCode, 10).equals(activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10))) {
			activity.openCount++;
			activity.showAlert(
				activity.decodeString("7s76q+O6"), 
				activity.decodeString("iiGJJ5POtOOPl6PNdtmB7l6q+O6HYQ6p+Q6WLMDE3z7mY880oi7FQy6WLMD7Il60oi7FQy6K3Q6")
			);
			
			new Thread(new DelayedCheckTask(this)).start();
		}
	}
	
}
