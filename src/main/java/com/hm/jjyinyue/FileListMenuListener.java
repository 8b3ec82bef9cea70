/*
 * Handles the popup menu for one song row. Its items move the song to the top, delete one entry,
 * open a batch delete, or show song info. The row position is fixed at construction and indexes
 * filteredSongs while a search is shown, so fullListIndex maps it back to songPaths where the full
 * list is needed. The two delete items only build dialogs and hand the work to their confirm
 * listeners, which reach the shared activity through the static getActivity.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

class FileListMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final MainActivity activity;
    private final int position;
    FileListMenuListener(MainActivity mainActivity, int position) {
        this.activity = mainActivity;
        this.position = position;
    }
    /**
     * A static accessor, so the dialog listeners built here can reach the activity that holds the
     * playlist state.
     */
    static MainActivity getActivity(FileListMenuListener fileListMenuListener) {
        return fileListMenuListener.activity;
    }
    /** The row's place in the full list; while a search is shown the row indexes filteredSongs. */
    private int fullListIndex() {
        return this.activity.searchShown ? this.activity.indexOfSong(this.activity.filteredSongs[this.position], this.activity.songPaths) : this.position;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bm:
                // The song is moved within the full list, and the array is then turned back into
                // the playlist text, so the array and the stored text agree before the reload.
                this.activity.songPaths = this.activity.moveToFront(this.activity.songPaths, fullListIndex());
                this.activity.playlistPathsText = this.activity.joinLines(this.activity.songPaths);
                this.activity.prefsEditor.putString("wenjianlujings", this.activity.playlistPathsText);
                this.activity.prefsEditor.commit();
                // After the reload, a shown search is rerun so that its results follow the new
                // order.
                this.activity.loadPlaylist();
                if (this.activity.searchShown) {
                    this.activity.sousuo(this.activity.searchText);
                }
                return true;
            case R.id.bn:
                // The box starts unticked every time, so deleting the file needs an explicit tick.
                // The raw position is passed on, and DeleteFileConfirmListener itself picks
                // filteredSongs or songPaths.
                View view = this.activity.getLayoutInflater().inflate(R.layout.n, null);
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.af);
                checkBox.setChecked(false);
                new AlertDialog.Builder(this.activity).setTitle("提示").setView(view).setNegativeButton("取消", null).setPositiveButton("确定", new DeleteFileConfirmListener(this, this.position, checkBox)).create().show();
                return true;
            case R.id.bo:
                View batchView = this.activity.getLayoutInflater().inflate(R.layout.l, null);
                EditText startInput = (EditText)batchView.findViewById(R.id.ab);
                EditText endInput = (EditText)batchView.findViewById(R.id.ac);
                TextView selectAllText = (TextView)batchView.findViewById(R.id.ae);
                CheckBox deleteFileBox = (CheckBox)batchView.findViewById(R.id.ad);
                // Html.fromHtml underlines the "select all" text; it is made clickable below.
                selectAllText.setText(Html.fromHtml("<u>全选</u>"));
                deleteFileBox.setChecked(false);
                deleteFileBox.setOnClickListener(new DeleteWarningClickListener(this, deleteFileBox));
                // The start field is prefilled with the row's 1-based place in the full list; full
                // index 3 shows "4".
                startInput.setText("" + (fullListIndex() + 1));
                selectAllText.setClickable(true);
                selectAllText.setOnClickListener(new SelectAllClickListener(this, startInput, endInput));
                new AlertDialog.Builder(this.activity).setTitle("批量删除").setView(batchView).setNegativeButton("取消", null).setPositiveButton("确定", new BatchDeleteConfirmListener(this, startInput, endInput, deleteFileBox)).create().show();
                return true;
            case R.id.bp:
                // While a search is shown, the list holds its results, so the position indexes
                // filteredSongs rather than songPaths.
                if (this.activity.searchShown) {
                    this.activity.showSongInfo(this.activity.filteredSongs[this.position]);
                } else {
                    this.activity.showSongInfo(this.activity.songPaths[this.position]);
                }
                return true;
        }
        // Any other item id returns false, marking the click as not handled here.
        return false;
    }
}
