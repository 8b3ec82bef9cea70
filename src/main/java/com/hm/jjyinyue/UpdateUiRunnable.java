package com.hm.jjyinyue;

/**
 * Releases the wake lock when run.
 */
class UpdateUiRunnable implements Runnable {

    private final MainActivity activity;

    UpdateUiRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.releaseWakeLock();
    }
}
