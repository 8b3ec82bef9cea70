package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * The about dialog's confirm button; clicking only closes the dialog.
 */
class AboutDialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The listener is not kept; the dialog closes by itself after any button.
     */
    AboutDialogConfirmListener(MainMenuClickListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
