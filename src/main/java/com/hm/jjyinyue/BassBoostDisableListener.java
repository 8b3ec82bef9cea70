package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * The bass dialog's "关闭" button; it does what the c4 menu item does.
 */
class BassBoostDisableListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    BassBoostDisableListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same call as the menu item, so the dialog and the menu keep the same state.
        listener.disableBassBoost();
    }
}
