package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the path colour dialog of the activity.
 */
class SubtitleColorButtonListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    SubtitleColorButtonListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the pressed button are ignored; any button this is set on opens the
        // subtitle colour dialog.
        MainMenuClickListener.getActivity(listener).showSubtitleColorDialog();
    }
}
