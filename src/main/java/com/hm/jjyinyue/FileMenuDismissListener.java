/*
 * An empty dismiss callback for a popup menu: it keeps the activity but does nothing when the menu
 * closes.
 */
package com.hm.jjyinyue;

import android.widget.PopupMenu;

class FileMenuDismissListener implements PopupMenu.OnDismissListener {
    private final MainActivity activity;
    FileMenuDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onDismiss(PopupMenu popupMenu) {
    }
}
