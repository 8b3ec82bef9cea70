/*
 * Callback that receives the ARGB color the user picked.
 */
package com.hm.jjyinyue;

public interface ColorPickListener {
	void onColorChanged(int pickedColor);
	
}
