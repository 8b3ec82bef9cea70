package com.hm.jjyinyue;

import android.widget.TextView;

/**
 * UI-thread task posted by AutoPauseTask after the pause; it replaces the text view's content with
 * an answer prompt unless the text already begins with 猜.
 */
class GuessPromptTask implements Runnable {
    private final AutoPauseTask parent;
    private final TextView textView;
    GuessPromptTask(AutoPauseTask parent, TextView textView) {
        this.parent = parent;
        this.textView = textView;
    }

    @Override
    public void run() {
        String current = textView.getText().toString();
        // substring(0, 1) needs at least one character, so empty text throws
        // StringIndexOutOfBoundsException here.
        if (!current.substring(0, 1).equals("猜")) {
            textView.setText("请解答:");
        }
    }
}
