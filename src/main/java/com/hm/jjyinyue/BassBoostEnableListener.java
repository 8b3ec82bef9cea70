package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * The bass dialog's "开启" button; it does what the c3 menu item does.
 */
class BassBoostEnableListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    BassBoostEnableListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same call as the menu item, so the dialog and the menu keep the same state.
        listener.enableBassBoost();
    }
}
