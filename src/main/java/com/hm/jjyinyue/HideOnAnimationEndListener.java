/*
 * Animator listener that sets the target view to GONE when its animation ends, so the view
 * disappears and gives up its layout space once the animation has played.
 */
package com.hm.jjyinyue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnAnimationEndListener extends AnimatorListenerAdapter {

    private final MainActivity activity;
    private final View target;

    HideOnAnimationEndListener(MainActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
    }
}
