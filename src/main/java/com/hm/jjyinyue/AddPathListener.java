package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Passes the typed path to showScanDialog without checking it.
 */
class AddPathListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    AddPathListener(MainMenuClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String path = input.getText().toString();
        MainMenuClickListener.getActivity(listener).showScanDialog(path);
    }
}
