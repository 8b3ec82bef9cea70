package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Click handler for choosing the first song. It shows the activity's sortedNames as a ListView
 * inside an AlertDialog with a cancel button. It passes that dialog, the text view and the button
 * to SongPickItemListener, which records the pick. getListener lets that item listener reach the
 * activity.
 */
class SongPickClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    private final TextView textView;
    private final Button button;
    SongPickClickListener(MainMenuClickListener listener, TextView tv1, Button bt1) {
        this.listener = listener;
        this.textView = tv1;
        this.button = bt1;
    }

    static MainMenuClickListener getListener(SongPickClickListener clickListener) {
        return clickListener.listener;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        ListView lv1 = new ListView(activity);
        AlertDialog dialog1 = new AlertDialog.Builder(activity).
                setTitle(activity.decodeString("qKaooJTAULMMEmSY76PUO6jcy7qc55")).setView(lv1).setNegativeButton("取消", null).create();
        // simple_list_item_1 shows each name as a single text row, in sortedNames order.
        lv1.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, activity.sortedNames));
        lv1.setOnItemClickListener(new SongPickItemListener(this, dialog1, textView, button));
        dialog1.show();
    }
}
