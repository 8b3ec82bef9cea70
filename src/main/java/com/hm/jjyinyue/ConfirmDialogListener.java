/*
 * Dialog button handler that reaches the VipActivity through the ShowInfoDialogListener that built
 * the dialog, then opens its code input dialog whichever button was pressed.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final ShowInfoDialogListener parent;
    
    ConfirmDialogListener(ShowInfoDialogListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        VipActivity owner = ShowInfoDialogListener.getOwner(parent);
        owner.showCodeInputDialog();
    }
}
