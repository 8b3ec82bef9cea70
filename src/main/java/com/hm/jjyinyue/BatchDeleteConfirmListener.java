/*
 * Handles the confirm button of the batch-delete dialog. It reads a 1-based start number and an
 * end number, removes that range of lines from the activity's newline-separated playlist text, and
 * can also delete the files. It then persists and reloads the list. All state lives on
 * MainActivity, reached through FileListMenuListener.getActivity. The scroll position is saved
 * before the reload and restored after it, and a shown search is run again.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

class BatchDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final FileListMenuListener menuListener;
    private final EditText startInput;
    private final EditText endInput;
    private final CheckBox deleteFileBox;
    BatchDeleteConfirmListener(FileListMenuListener fileListMenuListener, EditText startInput, EditText endInput, CheckBox checkBox) {
        this.menuListener = fileListMenuListener;
        this.startInput = startInput;
        this.endInput = endInput;
        this.deleteFileBox = checkBox;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String startText = this.startInput.getText().toString();
        String endText = this.endInput.getText().toString();
        // An empty end field counts as 0 and an empty start as 99999999, so a blank field drives
        // count below zero, where it is clamped to 0.
        if (endText.equals("")) {
            endText = "0";
        }
        if (startText.equals("")) {
            startText = "99999999";
        }
        int start = Integer.parseInt(startText);
        // Example: fields 3 and 7 give count 4, so removeLines gets 2 and 5, which is the start
        // made zero-based and the length of the inclusive span 3..7.
        int count = Integer.parseInt(endText) - start;
        if (count < 0) {
            count = 0;
        }
        // The toast shows only when files are being deleted and count is above 50, that is, for
        // spans of 52 lines or more.
        if (count > 50 && this.deleteFileBox.isChecked()) {
            Toast.makeText(FileListMenuListener.getActivity(this.menuListener), "正在后台批量删除文件...", Toast.LENGTH_SHORT).show();
        }
        FileListMenuListener.getActivity(this.menuListener).playlistPathsText = FileListMenuListener.getActivity(this.menuListener).removeLines(FileListMenuListener.getActivity(this.menuListener).playlistPathsText, start - 1, count + 1, this.deleteFileBox.isChecked());
        // An emptied playlist becomes one placeholder path line, so the reloaded list always has
        // an entry.
        if (FileListMenuListener.getActivity(this.menuListener).playlistPathsText.equals("")) {
            FileListMenuListener.getActivity(this.menuListener).playlistPathsText = "未发现歌曲，请使用深度扫描！/未发现歌曲.mp3";
        }
        // The playlist text is stored under "wenjianlujings". commit writes it synchronously,
        // before the reload below reads the list again.
        FileListMenuListener.getActivity(this.menuListener).prefsEditor.putString("wenjianlujings", FileListMenuListener.getActivity(this.menuListener).playlistPathsText);
        FileListMenuListener.getActivity(this.menuListener).prefsEditor.commit();
        // The first visible row is read before loadPlaylist rebuilds the list, so the view can
        // return to the same scroll place afterwards.
        int firstVisiblePosition = FileListMenuListener.getActivity(this.menuListener).songListView.getFirstVisiblePosition();
        FileListMenuListener.getActivity(this.menuListener).loadPlaylist();
        if (FileListMenuListener.getActivity(this.menuListener).searchShown) {
            FileListMenuListener.getActivity(this.menuListener).sousuo(FileListMenuListener.getActivity(this.menuListener).searchText);
        }
        FileListMenuListener.getActivity(this.menuListener).songListView.setSelection(firstVisiblePosition);
    }
}
