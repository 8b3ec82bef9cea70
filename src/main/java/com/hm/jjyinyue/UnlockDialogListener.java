/*
 * Checks a code typed into the unlock dialog against a key derived from the device id. On a match
 * it stores the code in preferences, reports success, updates the status text and sets
 * MainActivity.pendingVipCheck.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.EditText;

class UnlockDialogListener implements DialogInterface.OnClickListener {
    private final VipActivity activity;
    private final EditText inputField;
    
    UnlockDialogListener(VipActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputCode = inputField.getText().toString();
        // Both sides go through hashRounds with 10 rounds, so a match means the typed code equals
        // generateKey's output for this device id.
        String providedHash = activity.hashRounds(inputCode, 10);
        String expectedHash = activity.hashRounds(activity.generateKey(activity.getDeviceIdText()), 10);
        
        if (providedHash.equals(expectedHash)) {
            activity.prefsEditor.putString(activity.decodeText("qyTv3y2HME"), inputCode);
            activity.prefsEditor.putBoolean(activity.decodeText("axA3nxA"), true);
            // commit writes synchronously, so the stored code and flag are saved before the
            // success alert appears.
            activity.prefsEditor.commit();
            
            activity.showAlert(
                activity.decodeText("bY88CAz6TgO6"),
                activity.decodeText("GGaoEV8s+Q7IoujzfHAEoQcAEJKwUObAEGGEoJgwoQZAUQ5sEM/IoQuEEP8s+RpwUTeEEN+soQcAoJ9+UJqw+I6sUUCA+IjAULmw+J9woVGAULiAoJ9+UT8s+R0IUH7sEHJIEJhM+G/w+JWwEJ5soQCwoJ9+EV8s+HKwEVLwUMbwEGGEoJgwoQZAUHWwEH/wEOkw+TVIUcbY88qLKvmAy6OoR6FQy6qIO6YEB6OkO6CAz6TgO6")
            );
            
            activity.stateText.setText(activity.decodeText("bY88qLKvkcB6ZEi7bsz7JEk7YEB6OkO6bY88CAz6TgO6"));
            activity.locked = true;
            MainActivity.pendingVipCheck = true;
        } else if (!inputCode.equals(activity.decodeText("gQl6qLKvVIP6pU86YEB6OkO6"))) {
            activity.showAlert(
                activity.decodeText("7s76q+O6"),
                activity.decodeText("V+k7zsz7bc76mAy6OoR6")
            );
        }
    }
}
