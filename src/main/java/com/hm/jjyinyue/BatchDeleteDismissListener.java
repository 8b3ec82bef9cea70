package com.hm.jjyinyue;

import android.widget.PopupMenu;

/**
 * Empty dismiss handler. No action runs when the menu closes.
 */
class BatchDeleteDismissListener implements PopupMenu.OnDismissListener {
    private final MainActivity activity;
    BatchDeleteDismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public void onDismiss(PopupMenu popupMenu) {
    }
}
