package com.hm.jjyinyue;

import android.widget.TextView;

/**
 * One step of the random-listen list: every line takes the text of the line below, and the last
 * line takes the new name.
 */
class RandomListenStep implements Runnable {
    private final TextView[] lines;
    private final String name;
    RandomListenStep(TextView[] lines, String name) {
        this.lines = lines;
        this.name = name;
    }

    @Override
    public void run() {
        // Lines A, B, C with name D become B, C, D; the array needs at least one line.
        for (int i = 0; i < lines.length - 1; i++) {
            lines[i].setText(lines[i + 1].getText());
        }
        lines[lines.length - 1].setText(name);
    }
}
