package com.hm.jjyinyue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * SimpleAdapter for the song list that restyles each row with the activity's current colors and
 * text sizes, highlights one selected row and wires each row's menu button.
 */
class SongListAdapter extends SimpleAdapter {
	
	private final MainActivity activity;
	int selectedIndex;
	
	public SongListAdapter(MainActivity activity, Context context,
			List data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.activity = activity;
		// No real row has a position this large, so at first no title is highlighted.
		selectedIndex = 99999999;
	}
	
	static MainActivity getActivity(SongListAdapter adapter) {
		return adapter.activity;
	}
	
	public void setSelectedIndex(int position) {
		selectedIndex = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView titleView = (TextView) view.findViewById(R.id.a_);
		TextView pathView = (TextView) view.findViewById(R.id.aa);
		
		titleView.setTextColor(activity.primaryColor);
		pathView.setTextColor(activity.secondaryColor);
		titleView.setTextSize(activity.titleTextSize);
		pathView.setTextSize(activity.subtitleTextSize);
		
		// The highlighted title uses the theme color; every other row is set back explicitly
		// because row views are reused.
		if (selectedIndex == position) {
			titleView.setTextColor(activity.themeColor);
		} else {
			titleView.setTextColor(activity.primaryColor);
		}
		
		TextView menuButton = (TextView) view.findViewById(R.id.a9);
		menuButton.setClickable(true);
		// A new listener is attached at each bind so that a reused view reports its current
		// position, not an old one.
		menuButton.setOnClickListener(new RowClickListener(this, position));
		
		return view;
	}
}
