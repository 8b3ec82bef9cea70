/*
 * Dialog button handler whose onClick does nothing, so the button only closes the dialog by the
 * default AlertDialog behaviour; the stored parent is never read.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final AboutDialogClickListener parent;
    
    DismissDialogListener(AboutDialogClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Empty - just dismiss
    }
}
