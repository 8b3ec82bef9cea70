/*
 * Dialog button handler that takes the edited extension list, makes it the activity's
 * supportedExtensions used by scanning, and persists it under the saomiaogeshi preference key.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveExtensionListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    SaveExtensionListener(MainMenuClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        String updated = input.getText().toString();
        activity.supportedExtensions = updated;
        activity.prefsEditor.putString("saomiaogeshi", updated);
        // commit writes the preferences synchronously on this UI thread.
        activity.prefsEditor.commit();
    }
}
