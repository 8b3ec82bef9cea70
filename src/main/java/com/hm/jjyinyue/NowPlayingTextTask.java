package com.hm.jjyinyue;

import android.widget.TextView;

/**
 * Shows a text on the UI thread; RandomListenAnimTask names the song it plays with it.
 */
class NowPlayingTextTask implements Runnable {
    private final TextView textView;
    private final String text;
    /**
     * The text is fixed when the task is made, so a late run still shows that song.
     */
    NowPlayingTextTask(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void run() {
        textView.setText(text);
    }
}
