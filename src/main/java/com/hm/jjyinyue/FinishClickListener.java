/*
 * Click handler that closes the VipActivity by calling finish on it.
 */
package com.hm.jjyinyue;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    private final VipActivity activity;
    
    FinishClickListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
