/*
 * Click handler whose onClick does nothing; the stored activity is never read.
 */
package com.hm.jjyinyue;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    private final VipActivity activity;
    
    EmptyClickListener(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Empty implementation - intentional no-op
    }
}
