/*
 * Click handler that enlarges the image by 20% in each dimension, then scrolls its scroll view to
 * the bottom. For example, a 500 by 300 image becomes 600 by 360, and each further click grows it
 * again.
 */
package com.hm.jjyinyue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

class ZoomClickListener implements View.OnClickListener {

    private final MainActivity activity;
    private final ImageView image;
    private final ScrollView scrollView;

    ZoomClickListener(MainActivity activity, ImageView image, ScrollView scrollView) {
        this.activity = activity;
        this.image = image;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        image.getLayoutParams().width = (int) (image.getWidth() * 1.2f);
        image.getLayoutParams().height = (int) (image.getHeight() * 1.2f);
        // Assigning the layout params again requests a new layout, so the changed size is applied.
        image.setLayoutParams(image.getLayoutParams());
        // Posting runs the scroll after the current click has been handled, not during it.
        scrollView.post(new ScrollToBottomTask(this, scrollView));
    }
}
