/*
 * Click handler for the song list that plays the tapped song: it highlights the row, shows the
 * title and the playing button, points the service at the song's path and restarts the shared
 * media player. On success it takes a wake lock on a new thread, shows the embedded cover art or a
 * default, resumes the disc animation and saves the path as last played. titles and paths are
 * parallel arrays indexed by the clicked position.
 */
package com.hm.jjyinyue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class PlaylistItemClickListener implements AdapterView.OnItemClickListener {

    private final MainActivity activity;
    private final String[] titles;
    private final String[] paths;

    PlaylistItemClickListener(MainActivity activity, String[] titles, String[] paths) {
        this.activity = activity;
        this.titles = titles;
        this.paths = paths;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyService.stopped = true;
        activity.songAdapter.setSelectedIndex(position);
        activity.songAdapter.notifyDataSetInvalidated();
        // Drawable u marks the playing state; it is swapped for x if the song fails to load.
        activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.u));
        activity.songNameText.setText(titles[position]);
        MyService.currentPath = paths[position];
        // If reset or prepare fails, a message says why and the song is not started.
        try {
            // reset returns the player to its idle state so a new data source can be set even
            // while another track is loaded; prepare loads synchronously before start.
            MyService.mediaPlayer.reset();
            MyService.mediaPlayer.setDataSource(MyService.currentPath);
            MyService.mediaPlayer.prepare();
        } catch (Exception e) {
            String lp = paths[position];
            // Tells a deleted file apart from one that exists but can't be played, and returns
            // before start so nothing plays.
            if (!new File(lp).exists()) {
                activity.showMessage("文件不存在，请从列表中删除。");
            } else {
                activity.showMessage("无法播放此文件。");
            }
            activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.x));
            return;
        }
        MyService.mediaPlayer.start();

        PlayerStartRunnable starter = new PlayerStartRunnable(this);
        // The wake lock is taken on a separate thread, not on the UI thread handling the click.
        new Thread(starter).start();

        // Any failure here, including a track with no embedded picture, shows the default cover;
        // playback has already started and carries on.
        try {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            r.setDataSource(paths[position]);
            byte[] data = r.getEmbeddedPicture();
            r.release();
            Bitmap cover = BitmapFactory.decodeByteArray(data, 0, data.length);
            cover = activity.toCircleBitmap(cover);
            activity.coverView.setBackground(new BitmapDrawable(cover));
        } catch (Exception e) {
            activity.coverView.setBackgroundResource(R.drawable.a_);
        }
        // Animator.resume is missing on older platform versions, so older devices skip resuming
        // the disc animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.discAnimator.resume();
        }
        // Stores the path both in the activity and in preferences under lastplay, the key
        // PlaybackUiUpdater also writes.
        activity.lastPlayedPath = paths[position];
        activity.prefsEditor.putString("lastplay", paths[position]);
        activity.prefsEditor.commit();
    }

    /**
     * Static accessor used by PlayerStartRunnable to reach the private activity field.
     */
    static MainActivity getActivity(PlaylistItemClickListener p) {
        return p.activity;
    }
}
