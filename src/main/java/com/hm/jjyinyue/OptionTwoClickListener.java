package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the second colour dialog of the activity.
 */
class OptionTwoClickListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    OptionTwoClickListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainMenuClickListener.getActivity(listener).showColorDialog2();
    }
}
