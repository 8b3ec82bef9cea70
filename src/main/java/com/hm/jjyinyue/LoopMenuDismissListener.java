/*
 * A dismiss callback for the loop-mode menu; it stores the activity and takes no action on close.
 */
package com.hm.jjyinyue;

import android.widget.PopupMenu;

class LoopMenuDismissListener implements PopupMenu.OnDismissListener {
    private final MainActivity activity;
    LoopMenuDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onDismiss(PopupMenu popupMenu) {
    }
}
