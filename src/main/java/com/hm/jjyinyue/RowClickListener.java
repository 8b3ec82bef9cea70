/*
 * Click handler for a row's menu button; it remembers the row position and opens the song menu for
 * it.
 */
package com.hm.jjyinyue;

import android.view.View;

class RowClickListener implements View.OnClickListener {
	
	private final SongListAdapter adapter;
	private final int position;
	
	RowClickListener(SongListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View view) {
		SongListAdapter.getActivity(adapter).showSongMenu(view, position);
	}
}
