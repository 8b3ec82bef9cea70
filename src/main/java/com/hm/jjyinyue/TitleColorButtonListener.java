package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the title colour dialog of the activity.
 */
class TitleColorButtonListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    TitleColorButtonListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the pressed button are ignored; any button this is set on opens the title
        // colour dialog.
        MainMenuClickListener.getActivity(listener).showTitleColorDialog();
    }
}
