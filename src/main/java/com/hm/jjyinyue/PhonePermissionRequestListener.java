/*
 * Dialog button handler that asks for the phone state permission; the result arrives in the
 * activity's onRequestPermissionsResult with request code 2.
 */
package com.hm.jjyinyue;

import android.Manifest;
import android.content.DialogInterface;

class PhonePermissionRequestListener implements DialogInterface.OnClickListener {
    private final VipActivity activity;
    
    PhonePermissionRequestListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(
            new String[] { Manifest.permission.READ_PHONE_STATE }, 
            2
        );
    }
}
