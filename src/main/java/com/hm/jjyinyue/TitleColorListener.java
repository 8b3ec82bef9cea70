/*
 * Applies a picked title color to the list straight away.
 */
package com.hm.jjyinyue;

class TitleColorListener implements ColorPickListener {
	
	private final MainActivity activity;
	
	TitleColorListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onColorChanged(int pickedColor) {
		activity.primaryColor = pickedColor;
		activity.songAdapter.notifyDataSetInvalidated();
		// The color is saved under "colorda" only when the registration check passes; otherwise it
		// lasts only until restart.
		if (activity.vipChecked && activity.hashRepeatedly(activity.registrationCode, 10).equals(activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10))) {
			activity.prefsEditor.putInt("colorda", pickedColor);
			activity.prefsEditor.commit();
		}
		
		
	}
	
}
