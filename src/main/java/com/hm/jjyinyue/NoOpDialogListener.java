/*
 * Dialog button handler with an empty onClick, so the button only closes the dialog; the activity
 * reference is unused.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    private final VipActivity activity;
    
    NoOpDialogListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Intentional no-op - just dismiss dialog
    }
}
