/*
 * Runnable wrapper that calls the activity's acquireWakeLock, so that call can run on another
 * thread.
 */
package com.hm.jjyinyue;

class AcquireWakeLockTask implements Runnable {

    private final MainActivity activity;

    AcquireWakeLockTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.acquireWakeLock();
    }
}
