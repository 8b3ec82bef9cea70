/*
 * Runnable started on a new thread after a tapped song begins playing; it calls the activity's
 * acquireWakeLock through the click listener's static accessor.
 */
package com.hm.jjyinyue;

class PlayerStartRunnable implements Runnable {

    private final PlaylistItemClickListener listener;

    PlayerStartRunnable(PlaylistItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PlaylistItemClickListener.getActivity(listener).acquireWakeLock();
    }
}
