/*
 * Takes the keyword typed into input when the dialog is confirmed and hands it to the activity's
 * removeMatches, which shows a wait dialog and runs RemoveMatchesTask on a new thread.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Passes the typed keyword to removeMatches without checking it.
 */
class ClearByKeywordListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    ClearByKeywordListener(MainMenuClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty field is passed on as the empty string.
        String keyword = input.getText().toString();
        MainMenuClickListener.getActivity(listener).removeMatches(keyword);
    }
}
