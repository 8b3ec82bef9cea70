package com.hm.jjyinyue;

import android.content.DialogInterface;

/**
 * Dialog button handler that clears both chosen songs and raises the stop flags on the activity
 * and on MyService; SecondSongPickListener lowers both flags again when a second song is picked.
 */
class ResetSelectionListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    ResetSelectionListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        activity.firstSong = "";
        activity.secondSong = "";
        activity.stopDecoding = true;
        MyService.stopped = true;
    }
}
