/*
 * Dialog button handler for the title statement. The entered text is shown in titleText at once.
 * It is stored under the biaoyu key only when vipChecked is set and the registration code and the
 * generated code both give the same result after ten rounds of hashing. Otherwise an alert is
 * shown and the text stays on screen only.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveStatementListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    SaveStatementListener(MainMenuClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        String statement = input.getText().toString();
        activity.titleText.setText(statement);
        // The text is only stored when the registration code matches.
        if (activity.vipChecked) {
            String expected = activity.hashRepeatedly(activity.registrationCode, 10);
            if (expected.equals(activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10))) {
                activity.prefsEditor.putString("biaoyu", statement);
                activity.prefsEditor.commit();
                // Returning here skips the alert that follows.
                return;
            }
        }
        activity.showAlert(activity.decodeString("7s76q+O6"), activity.decodeString("cc55iwP6Fs66fMl65cR6V+y6ocz6qLKvbsz7JEk7cc55iwP6XsA6ocz63Ul6V3l7Vcz6nEy7mY88iwP6jYP6HYQ6v3y6U386+7k7HYQ6SYP6bY88FQy6qIO6U386+7k7"));
    }
}
