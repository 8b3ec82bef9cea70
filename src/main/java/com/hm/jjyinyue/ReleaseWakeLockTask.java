/*
 * Runnable wrapper that calls the activity's releaseWakeLock, so the release can run on another
 * thread.
 */
package com.hm.jjyinyue;

class ReleaseWakeLockTask implements Runnable {

    private final MainActivity activity;

    ReleaseWakeLockTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.releaseWakeLock();
    }
}
