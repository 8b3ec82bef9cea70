/*
 * Click handler that shows an information dialog with an empty title and a decoded message. Its
 * positive button, labelled with decoded text, leads through ConfirmDialogListener to the
 * activity's code input dialog. The cancel button just closes the dialog.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.view.View;

class ShowInfoDialogListener implements View.OnClickListener {
    private final VipActivity owner;
    
    ShowInfoDialogListener(VipActivity activity) {
        this.owner = activity;
    }
    
    /**
     * Static accessor that ConfirmDialogListener uses to reach the activity from the dialog
     * button.
     */
    static VipActivity getOwner(ShowInfoDialogListener listener) {
        return listener.owner;
    }
    
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(owner)
            .setTitle("")
            .setMessage(owner.decodeText("cc55Yadm3CJm1mZn7evunYP6I7A68o86ugi7V+y6LcO6GQy6bAk7aYz7fci7wIO6mY88WIy63sP6QYP63EP6pcB6YC5VOxOTOZPNMlOPLliGJhiGPh6JLNRGNNJI5sEQxAEQKwoJ7soRSEoQCwUM9sELnwUOUIoM8s+RuAoHAEUI5sUMzAoJ9+oQcAEM8EEGaMEKpwEGGEoJgwoQZAUHWwEHgwUTxA+JWwUmOYz6AYl6PsA60M66eU86r+y6aYB63Ul6V3l7mY88ocz6FQy6qIO6yUl6VsP6"))
            .setPositiveButton(owner.decodeText("bc76mAy6OoR6Lwy6t7l7"), new ConfirmDialogListener(this))
            .setNegativeButton("取消", null)
            .create()
            .show();
    }
}
