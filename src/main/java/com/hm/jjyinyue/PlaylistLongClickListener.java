/*
 * Long-press handler that opens the song menu for the pressed row, but not while search results
 * are shown. It always returns true, consuming the long press so no item click follows it.
 */
package com.hm.jjyinyue;

import android.view.View;
import android.widget.AdapterView;

class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MainActivity activity;

    PlaylistLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.searchShown) {
            activity.showSongMenu(view, position);
        }
        return true;
    }
}
