package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * Dialog button handler that opens the first colour dialog of the activity.
 */
class OptionOneClickListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    OptionOneClickListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainMenuClickListener.getActivity(listener).showColorDialog1();
    }
}
