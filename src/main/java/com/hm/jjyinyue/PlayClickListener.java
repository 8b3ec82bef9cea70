/*
 * Click handler for the play button. With no first song chosen it shows a message. Otherwise it
 * opens a list dialog over sortedNames for choosing the second song and wires each pick to
 * SecondSongPickListener. That listener gets the views, the progress dialog and the checkbox state
 * read at click time. The static getListener is how the tasks started downstream climb back to the
 * menu listener and the activity.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

class PlayClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    private final long duration;
    private final CheckBox checkBox;
    private final TextView textView;
    private final Button button;
    private final LinearLayout layout;
    private final AlertDialog dialog;
    PlayClickListener(MainMenuClickListener listener, long duration, CheckBox checkBox, TextView tv1, Button bt1, LinearLayout ll1, AlertDialog dialog1) {
        this.listener = listener;
        this.duration = duration;
        this.checkBox = checkBox;
        this.textView = tv1;
        this.button = bt1;
        this.layout = ll1;
        this.dialog = dialog1;
    }

    static MainMenuClickListener getListener(PlayClickListener clickListener) {
        return clickListener.listener;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // An empty firstSong means nothing is chosen yet, as ResetAfterPlayTask and
        // ResetSelectionListener leave it; a null value would throw on equals.
        if (activity.firstSong.equals("")) {
            activity.showMessage(activity.decodeString("qmUU66YUP6PUO6jcy7iwy64+k7"));
        } else {
            // A negative duration without vipChecked posts ClearViewAfterPlayTask, which sets a
            // null content view, yet the song list below is still built and shown.
            if (!activity.vipChecked && duration < 0) {
                activity.runOnUiThread(new ClearViewAfterPlayTask(this));
            }
            // Read once here and handed on as a plain boolean, so later changes to the box do not
            // affect this round.
            boolean singlePlay = checkBox.isChecked();
            ListView lv2 = new ListView(activity);
            AlertDialog dialog2 = new AlertDialog.Builder(activity).
                    setTitle(activity.decodeString("qKaooJTAULMMUmSY76PUO6jcy7qc55")).setView(lv2).setNegativeButton("取消", null).create();
            // The list shows the current sortedNames array, and the picked position is later used
            // to index sortedNames.
            lv2.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, activity.sortedNames));
            lv2.setOnItemClickListener(new SecondSongPickListener(this, dialog2, textView, button, checkBox, layout, dialog, singlePlay));
            dialog2.show();
        }
    }
}
