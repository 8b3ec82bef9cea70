package com.hm.jjyinyue;

import android.content.Intent;

/**
 * Runs after the activity starts finishing: stops MyService and ends the process.
 */
class AppExitTask implements Runnable {
    private final MainMenuClickListener listener;
    AppExitTask(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // Gives finish() a moment to complete first.
        try {
            // An interruption only shortens the wait; the exit still follows.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        // The service is stopped first, because System.exit does not return.
        activity.stopService(new Intent(activity, MyService.class));
        System.exit(0);
    }
}
