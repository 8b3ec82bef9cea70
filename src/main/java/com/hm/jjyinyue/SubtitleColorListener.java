/*
 * Applies a picked subtitle color to the list at once.
 */
package com.hm.jjyinyue;

class SubtitleColorListener implements ColorPickListener {
	private final MainActivity activity;
	
	SubtitleColorListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onColorChanged(int pickedColor) {
		activity.secondaryColor = pickedColor;
		activity.songAdapter.notifyDataSetInvalidated();
		// The color is saved under "colorxiao" only when the registration check passes; otherwise
		// it is lost on restart.
		if (activity.vipChecked && activity.hashRepeatedly(activity.registrationCode, 10).equals(activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10))) {
			activity.prefsEditor.putInt("colorxiao", pickedColor);
			activity.prefsEditor.commit();
		}
		
		
	}
}
