package com.hm.jjyinyue;

/**
 * Acquires the wake lock when run.
 */
class RefreshUiRunnable implements Runnable {

    private final MainActivity activity;

    RefreshUiRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.acquireWakeLock();
    }
}
