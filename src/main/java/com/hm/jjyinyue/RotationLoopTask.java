package com.hm.jjyinyue;

import android.widget.TextView;

/**
 * Worker loop that keeps turning a text view by posting RotationStepTask to the UI thread while
 * the activity's guessTick stays zero.
 */
class RotationLoopTask implements Runnable {
    private final MainMenuClickListener listener;
    private final TextView textView;
    RotationLoopTask(MainMenuClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // Posts a 0.5° turn every 50 ms, about 10° per second, until guessTick is non-zero.
        while (activity.guessTick == 0) {
            try {
                // An interrupt is swallowed, so only guessTick ends the loop; one more step is
                // still posted after the sleep during which guessTick changed.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            activity.runOnUiThread(new RotationStepTask(this, textView));
        }
    }
}
