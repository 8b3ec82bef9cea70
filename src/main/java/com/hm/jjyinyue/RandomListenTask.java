package com.hm.jjyinyue;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rolls random song names up through the random-listen list every half second until
 * randomListenTick is set.
 */
class RandomListenTask implements Runnable {
    private final MainMenuClickListener listener;
    private final TextView[] lines;
    // The layout and the last TextView are the dialog's own; the rolling list does not need them.
    RandomListenTask(MainMenuClickListener listener, TextView topLine, LinearLayout layout, TextView line1, TextView line2, TextView line3, TextView line4, TextView line5, TextView header) {
        this.listener = listener;
        // The top line takes the name that rolls out of line1.
        this.lines = new TextView[] {topLine, line1, line2, line3, line4, line5};
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // The loop ends at the first check after randomListenTick turns nonzero, so at most one
        // more step may already be posted.
        while (activity.randomListenTick == 0) {
            String[] names = activity.sortedNames;
            // A null or empty list rolls an empty string instead of failing; Math.random() stays
            // below 1, so the index stays below names.length.
            String name = names == null || names.length == 0 ? "" : names[(int) (Math.random() * names.length)];
            activity.runOnUiThread(new RandomListenStep(lines, name));
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }
    }
}
