/*
 * Scroll listener that turns on the song list's fast-scroll handle when a fling starts; other
 * scroll states leave the setting unchanged, and FastScrollTouchListener turns it off on the next
 * press or release.
 */
package com.hm.jjyinyue;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    private final MainActivity activity;

    ListScrollListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 空实现
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                activity.songListView.setFastScrollEnabled(true);
                break;
        }
    }
}
