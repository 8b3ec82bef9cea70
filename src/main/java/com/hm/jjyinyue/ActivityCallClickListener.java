/*
 * Dialog button handler that passes the click straight to the activity's payWithSelectedMethod;
 * the dialog and the pressed button are ignored.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;

class ActivityCallClickListener implements DialogInterface.OnClickListener {
    private final VipActivity activity;
    
    ActivityCallClickListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.payWithSelectedMethod();
    }
}
