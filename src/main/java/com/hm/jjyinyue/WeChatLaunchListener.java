/*
 * Dialog button handler that opens another installed app by its package name, using the launch
 * intent from the package manager, and does nothing when that package has no launch intent.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.content.Intent;

class WeChatLaunchListener implements DialogInterface.OnClickListener {
    private final VipActivity activity;
    
    WeChatLaunchListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        // No launch intent when WeChat is not installed
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
