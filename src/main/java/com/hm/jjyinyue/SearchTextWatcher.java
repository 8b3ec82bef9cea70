package com.hm.jjyinyue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the song list as the search text changes. The flag it sets also controls whether
 * long-click menus are shown.
 */
class SearchTextWatcher implements TextWatcher {

    private final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Unused
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Unused
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String key = text.toString();
        // Kept so DeleteFileConfirmListener can re-run the search after a delete.
        activity.searchText = key;

        // With a non-empty key, only the matches are listed and searchShown is set to true.
        // Clearing the text reloads the full playlist and resets the flag.
        if (!key.equals("")) {
            activity.filteredSongs = activity.filterSongs(activity.songPaths, key);
            activity.buildSongList(activity.filteredSongs);
            activity.searchShown = true;
        } else {
            activity.loadPlaylist();
            activity.searchShown = false;
        }
    }
}
