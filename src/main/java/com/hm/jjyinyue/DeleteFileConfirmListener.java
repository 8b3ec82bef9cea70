/*
 * Confirms deletion of one playlist entry. It removes every line equal to the chosen path from the
 * activity's playlist text, trims a stray newline at either end, persists the text and, if the box
 * is ticked, deletes the file on disk. The path comes from filteredSongs while a search is shown
 * and from songPaths otherwise, indexed by the position fixed when the menu was built. The arrays
 * are read for the file path before loadPlaylist runs; the reload and the rerun of the search come
 * last.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.CheckBox;

import java.io.File;
import java.util.regex.Pattern;

class DeleteFileConfirmListener implements DialogInterface.OnClickListener {
    private final FileListMenuListener menuListener;
    private final int position;
    private final CheckBox deleteFileBox;
    DeleteFileConfirmListener(FileListMenuListener fileListMenuListener, int position, CheckBox checkBox) {
        this.menuListener = fileListMenuListener;
        this.position = position;
        this.deleteFileBox = checkBox;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (FileListMenuListener.getActivity(this.menuListener).searchShown) {
            // Removes the lines that are the path, and no other path that contains it. Collapsing
            // the double newline closes the gap left behind.
            FileListMenuListener.getActivity(this.menuListener).playlistPathsText = FileListMenuListener.getActivity(this.menuListener).playlistPathsText.replaceAll("(?m)^" + Pattern.quote(FileListMenuListener.getActivity(this.menuListener).filteredSongs[this.position]) + "$", "").replace("\n\n", "\n");
        } else {
            FileListMenuListener.getActivity(this.menuListener).playlistPathsText = FileListMenuListener.getActivity(this.menuListener).playlistPathsText.replaceAll("(?m)^" + Pattern.quote(FileListMenuListener.getActivity(this.menuListener).songPaths[this.position]) + "$", "").replace("\n\n", "\n");
        }
        // A placeholder line replaces an emptied text. This also keeps the substring checks below
        // from running on an empty string, where substring(0, 1) would throw.
        if (FileListMenuListener.getActivity(this.menuListener).playlistPathsText.equals("")) {
            FileListMenuListener.getActivity(this.menuListener).playlistPathsText = "未发现歌曲，请使用深度扫描！/未发现歌曲.mp3";
        }
        // Removing the first line leaves a leading newline that the double-newline collapse cannot
        // catch. Example: "a\nb" minus "a" gives "\nb", which is cut here to "b".
        if (FileListMenuListener.getActivity(this.menuListener).playlistPathsText.substring(0, 1).equals("\n")) {
            FileListMenuListener.getActivity(this.menuListener).playlistPathsText = FileListMenuListener.getActivity(this.menuListener).playlistPathsText.substring(1, FileListMenuListener.getActivity(this.menuListener).playlistPathsText.length());
        }
        // The same for the end: "a\nb" minus "b" gives "a\n", which is cut to "a". Only one
        // character is trimmed at each end.
        if (FileListMenuListener.getActivity(this.menuListener).playlistPathsText.substring(FileListMenuListener.getActivity(this.menuListener).playlistPathsText.length() - 1, FileListMenuListener.getActivity(this.menuListener).playlistPathsText.length()).equals("\n")) {
            FileListMenuListener.getActivity(this.menuListener).playlistPathsText = FileListMenuListener.getActivity(this.menuListener).playlistPathsText.substring(0, FileListMenuListener.getActivity(this.menuListener).playlistPathsText.length() - 1);
        }
        FileListMenuListener.getActivity(this.menuListener).prefsEditor.putString("wenjianlujings", FileListMenuListener.getActivity(this.menuListener).playlistPathsText);
        FileListMenuListener.getActivity(this.menuListener).prefsEditor.commit();
        // The disk file is removed only when the box is ticked and the file exists. The playlist
        // line was already removed above, whatever delete returns.
        if (this.deleteFileBox.isChecked()) {
            File file;
            if (FileListMenuListener.getActivity(this.menuListener).searchShown) {
                file = new File(FileListMenuListener.getActivity(this.menuListener).filteredSongs[this.position]);
            } else {
                file = new File(FileListMenuListener.getActivity(this.menuListener).songPaths[this.position]);
            }
            if (file.exists()) {
                file.delete();
            }
        }
        // Scroll position is saved before the reload and restored after it. A shown search is
        // rerun with searchText so its results drop the removed entry.
        int firstVisiblePosition = FileListMenuListener.getActivity(this.menuListener).songListView.getFirstVisiblePosition();
        FileListMenuListener.getActivity(this.menuListener).loadPlaylist();
        if (FileListMenuListener.getActivity(this.menuListener).searchShown) {
            FileListMenuListener.getActivity(this.menuListener).sousuo(FileListMenuListener.getActivity(this.menuListener).searchText);
        }
        FileListMenuListener.getActivity(this.menuListener).songListView.setSelection(firstVisiblePosition);
    }
}
