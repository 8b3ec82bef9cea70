/*
 * Touch listener that turns the song list's fast-scroll handle on only for a press that starts
 * within 30 pixels of the screen's right edge, and off for presses farther in and on release.
 */
package com.hm.jjyinyue;

import android.view.MotionEvent;
import android.view.View;

class FastScrollTouchListener implements View.OnTouchListener {

    private final MainActivity activity;

    FastScrollTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press exactly 30 pixels from the edge matches neither test and leaves the setting
        // unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (activity.getScreenWidth() - event.getX()) < 30) {
            activity.songListView.setFastScrollEnabled(true);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && (activity.getScreenWidth() - event.getX()) > 30) {
            activity.songListView.setFastScrollEnabled(false);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.songListView.setFastScrollEnabled(false);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks itself.
        return false;
    }
}
