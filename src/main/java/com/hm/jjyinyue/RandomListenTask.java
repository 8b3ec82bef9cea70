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
    RandomListenTask(MainMenuClickListener listener, TextView listAnim, LinearLayout layout, TextView a, TextView b, TextView c, TextView d, TextView e, TextView g) {
        this.listener = listener;
        // listAnim is the top line: it takes the name that rolls out of a.
        this.lines = new TextView[] {listAnim, a, b, c, d, e};
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        while (activity.randomListenTick == 0) {
            String[] names = activity.sortedNames;
            String name = names == null || names.length == 0 ? "" : names[(int) (Math.random() * names.length)];
            activity.runOnUiThread(new RandomListenStep(lines, name));
            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
            }
        }
    }
}
