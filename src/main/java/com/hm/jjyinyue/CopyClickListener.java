/*
 * Click handler that puts the activity's device id text on the clipboard and confirms with a short
 * toast.
 */
package com.hm.jjyinyue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {
    private final VipActivity activity;
    
    CopyClickListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The legacy setText call on ClipboardManager is used, so the clip is plain text with no
        // label.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(activity.getDeviceIdText());
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
