package com.hm.jjyinyue;

/**
 * Background loop that posts a PlaybackUiUpdater to the UI thread about once per second; it never
 * returns, so it keeps running for as long as its thread lives.
 */
class ProgressTicker implements Runnable {

    private final MainActivity activity;
    private final int barWidth;

    ProgressTicker(MainActivity activity, int barWidth) {
        this.activity = activity;
        this.barWidth = barWidth;
    }

    @Override
    public void run() {
        while (true) {
            activity.runOnUiThread(new PlaybackUiUpdater(this, barWidth));
            long l = 1000;
            try {
                // An interrupt only cuts this sleep short; the loop goes on.
                Thread.sleep(l);
            } catch (InterruptedException ie) {
                // ignored
            }
        }
    }

    static MainActivity getActivity(ProgressTicker p) {
        return p.activity;
    }
}
