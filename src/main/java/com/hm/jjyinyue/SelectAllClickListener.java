/*
 * Fills the batch-delete fields to cover the whole list: start 0 and end equal to the number of
 * entries in songPaths.
 */
package com.hm.jjyinyue;

import android.view.View;
import android.widget.EditText;

class SelectAllClickListener implements View.OnClickListener {
    private final FileListMenuListener menuListener;
    private final EditText startInput;
    private final EditText endInput;
    SelectAllClickListener(FileListMenuListener fileListMenuListener, EditText startInput, EditText endInput) {
        this.menuListener = fileListMenuListener;
        this.startInput = startInput;
        this.endInput = endInput;
    }
    @Override
    public void onClick(View v) {
        // With start 0 and 10 songs, BatchDeleteConfirmListener computes count 10 and calls
        // removeLines with -1 and 11.
        this.startInput.setText("0");
        this.endInput.setText("" + FileListMenuListener.getActivity(this.menuListener).songPaths.length);
    }
}
