package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class SecondSongPickListener implements AdapterView.OnItemClickListener {
    private final PlayClickListener parent;
    private final AlertDialog dialog;
    private final TextView textView;
    private final Button button;
    private final CheckBox checkBox;
    private final LinearLayout layout;
    private final AlertDialog progressDialog;
    private final boolean checked;
    SecondSongPickListener(PlayClickListener parent, AlertDialog dialog, TextView tv1, Button bt1, CheckBox ckb, LinearLayout ll1, AlertDialog alertDialog, boolean checked) {
        this.parent = parent;
        this.dialog = dialog;
        this.textView = tv1;
        this.button = bt1;
        this.checkBox = ckb;
        this.layout = ll1;
        this.progressDialog = alertDialog;
        this.checked = checked;
    }

    static PlayClickListener getParent(SecondSongPickListener listener) {
        return listener.parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both stop flags are cleared before the decode threads start, undoing a previous
        // ResetSelectionListener cancel.
        MyService.stopped = false;
        MainActivity activity = MainMenuClickListener.getActivity(PlayClickListener.getListener(this.parent));
        activity.stopDecoding = false;
        // position indexes activity.sortedNames, the array the list adapter was given in
        // PlayClickListener.
        activity.secondSong = activity.sortedNames[position];
        dialog.dismiss();
        textView.setText(textView.getText().toString() + "\n2." + activity.secondSong);
        button.setEnabled(false);
        checkBox.setEnabled(false);
        layout.setVisibility(View.VISIBLE);
        // The three threads start with no ordering between them; WaitAndPlayTask polls decodeCount
        // instead of joining the decode threads.
        FirstPcmTask firstMyPcmTask = new FirstPcmTask(this);
        new Thread(firstMyPcmTask).start();
        SecondPcmTask secondMyPcmTask = new SecondPcmTask(this);
        new Thread(secondMyPcmTask).start();
        WaitAndPlayTask playTask = new WaitAndPlayTask(this, progressDialog, checked);
        new Thread(playTask).start();
    }
}
