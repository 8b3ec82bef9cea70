/*
 * When the user confirms adding a folder, every file directly inside it whose last four name
 * characters appear in the activity's supported extension list is merged into the saved playlist
 * text. Paths already present are skipped, and the rest are put ahead of the old list. The list is
 * then cleaned, saved, reloaded and summarised in a toast.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

class AddFolderClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final String folderPath;
	
	AddFolderClickListener(MainActivity activity, String folderPath) {
		this.activity = activity;
		this.folderPath = folderPath;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		int skipped = 0, added = 0;
		String newPaths = "";
		File folder = new File(folderPath);
		File[] fileList = folder.listFiles();
		// A folder that is gone or can't be read lists nothing.
		if (fileList == null) {
			fileList = new File[0];
		}

		for (int i = 0; i < fileList.length; i++) {
			File f = fileList[i];
			// A name of three or fewer characters keeps this fixed text as its suffix, so it
			// passes the extension check only if the extension list contains it.
			String suffix = "胡乱输入";
			if (f.getName().length() > 3) {
				// The last four characters, so "song.mp3" gives ".mp3"; the test against the
				// extension list is a plain substring test, ignoring case.
				suffix = f.getName().substring(f.getName().length() - 4, f.getName().length());
			}
			if (f.isFile() && activity.supportedExtensions.toLowerCase().contains(suffix.toLowerCase())) {
				// Counts every matching file, duplicates included, so the toast's total includes
				// the skipped ones.
				added++;
				// Present only as a whole line of the list.
				if (("\n" + activity.playlistPathsText + "\n").contains("\n" + f.getAbsolutePath() + "\n")) {
					skipped++;
				} else {
					newPaths = newPaths + f.getAbsolutePath() + "\n";
				}
			}
		}

		// Each new path already ends in a newline, so putting them in front joins cleanly onto the
		// old list.
		activity.playlistPathsText = newPaths + activity.playlistPathsText;
		// Once real paths exist, the empty-list marker entry is dropped, and the blank line it
		// leaves is collapsed.
		if (activity.playlistPathsText.length() > 30) {
			activity.playlistPathsText = activity.playlistPathsText
				.replace("未发现歌曲，请使用深度扫描！/未发现歌曲.mp3", "")
				.replace("\n\n", "\n");
		}
		// Only one leading and one trailing newline are removed, keeping the stored text free of
		// empty first or last entries.
		if (activity.playlistPathsText.substring(0, 1).equals("\n")) {
			activity.playlistPathsText = activity.playlistPathsText.substring(1, activity.playlistPathsText.length());
		}
		if (activity.playlistPathsText.substring(activity.playlistPathsText.length() - 1, activity.playlistPathsText.length()).equals("\n")) {
			activity.playlistPathsText = activity.playlistPathsText.substring(0, activity.playlistPathsText.length() - 1);
		}
		activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
		activity.prefsEditor.commit();
		activity.loadPlaylist();
		Toast.makeText(activity, "添加完成共" + added + "首，已过滤掉" + skipped + "重复或已添加", Toast.LENGTH_LONG).show();
	}
}
