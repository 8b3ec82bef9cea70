package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

/**
 * Item handler for the first-song list; it stores the picked name in firstSong, closes the list
 * dialog, writes "1." and the name to the text view, and disables the pick button.
 */
class SongPickItemListener implements AdapterView.OnItemClickListener {
    private final SongPickClickListener parent;
    private final AlertDialog dialog;
    private final TextView textView;
    private final Button button;
    SongPickItemListener(SongPickClickListener parent, AlertDialog dialog, TextView tv1, Button bt1) {
        this.parent = parent;
        this.dialog = dialog;
        this.textView = tv1;
        this.button = bt1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity activity = MainMenuClickListener.getActivity(SongPickClickListener.getListener(this.parent));
        activity.firstSong = activity.sortedNames[position];
        dialog.dismiss();
        textView.setText("1." + activity.firstSong);
        button.setEnabled(false);
    }
}
