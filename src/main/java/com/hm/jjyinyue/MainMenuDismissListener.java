/*
 * A popup dismiss listener for the main menu that keeps the activity and has an empty onDismiss.
 */
package com.hm.jjyinyue;

import android.widget.PopupMenu;

class MainMenuDismissListener implements PopupMenu.OnDismissListener {
    private final MainActivity activity;
    MainMenuDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onDismiss(PopupMenu popupMenu) {
    }
}
