/*
 * UI-thread step posted by CoverArtLoader that sets the decoded cover bitmap as the cover view's
 * background; a null bitmap leaves the view unchanged.
 */
package com.hm.jjyinyue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class CoverArtApplier implements Runnable {
    private final CoverArtLoader task;
    private final Bitmap bitmap;
    
    CoverArtApplier(CoverArtLoader task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        if (bitmap != null) {
            CoverArtLoader.getActivity(task).coverView.setBackground(new BitmapDrawable(bitmap));
        }
    }
}
