package com.hm.jjyinyue;

/**
 * Background loop that posts a PlaybackUiUpdater to the UI thread about once per second, until the
 * activity is destroyed.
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
        while (!activity.isDestroyed()) {
            activity.runOnUiThread(new PlaybackUiUpdater(this, barWidth));
            try {
                // An interrupt only cuts this sleep short; the loop goes on.
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                // ignored
            }
        }
    }

    static MainActivity getActivity(ProgressTicker p) {
        return p.activity;
    }
}
