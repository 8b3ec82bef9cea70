package com.hm.jjyinyue;

import android.widget.TextView;

/**
 * UI-thread step that adds half a degree to the text view's current rotation; the angle keeps
 * growing past 360 because nothing here wraps it.
 */
class RotationStepTask implements Runnable {
    private final RotationLoopTask parent;
    private final TextView textView;
    RotationStepTask(RotationLoopTask parent, TextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setRotation(textView.getRotation() + 0.5f);
    }
}
