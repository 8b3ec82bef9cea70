/*
 * UI-thread job, posted about once a second by ProgressTicker, that mirrors the service's media
 * player into the activity's views while it plays: the progress line width, the elapsed and total
 * time text, and the seek bar. When the service's current path differs from the one last shown, it
 * also updates the title and cover art, highlights the song in the list and saves the path as last
 * played. While the player is paused or stopped it does nothing.
 */
package com.hm.jjyinyue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;

class PlaybackUiUpdater implements Runnable {

    private final ProgressTicker ticker;
    private final int barWidth;

    PlaybackUiUpdater(ProgressTicker ticker, int barWidth) {
        this.ticker = ticker;
        this.barWidth = barWidth;
    }

    @Override
    public void run() {
        if (MyService.mediaPlayer.isPlaying()) {
            int dur = MyService.mediaPlayer.getDuration();
            // Guards the width division below against a zero duration.
            if (dur == 0) {
                dur = 1;
            }
            int curr = MyService.mediaPlayer.getCurrentPosition();
            // Scales the elapsed width to the bar. For example, barWidth 300, curr 60000 and dur
            // 180000 give a width of 100. The product is computed in long, so long tracks don't
            // overflow it.
            ProgressTicker.getActivity(ticker).progressLine.getLayoutParams().width = (int) ((long) barWidth * curr / dur);
            // Positions are in milliseconds, so they are divided by 1000 to give formatTime whole
            // seconds.
            ProgressTicker.getActivity(ticker).timeText.setText(ProgressTicker.getActivity(ticker).formatTime(curr / 1000) + "/"
                    + ProgressTicker.getActivity(ticker).formatTime(dur / 1000));
            // The max is set before the progress, so the progress is checked against the current
            // track's length; both are in milliseconds.
            ProgressTicker.getActivity(ticker).progressSeekBar.setMax(dur);
            ProgressTicker.getActivity(ticker).progressSeekBar.setProgress(curr);

            // shownPath caches the displayed path, so the title, cover, list selection and saved
            // path are redone only on a track change, not every second.
            if (!ProgressTicker.getActivity(ticker).shownPath.equals(MyService.currentPath)) {
                ProgressTicker.getActivity(ticker).shownPath = MyService.currentPath;
                // The title is the text after the last slash, e.g. "/sdcard/Music/a.mp3" shows
                // "a.mp3".
                ProgressTicker.getActivity(ticker).songNameText.setText(ProgressTicker.getActivity(ticker).shownPath.substring(ProgressTicker.getActivity(ticker).shownPath.lastIndexOf("/")
                        + 1, ProgressTicker.getActivity(ticker).shownPath.length()));
                // An empty path skips cover loading, list highlighting and saving.
                if (!ProgressTicker.getActivity(ticker).shownPath.equals("")) {
                    MediaMetadataRetriever r = new MediaMetadataRetriever();
                    // Any failure while reading the file or reading or decoding the embedded
                    // picture, including a track with no picture, falls back to the default cover.
                    try {
                        r.setDataSource(MyService.currentPath);
                        byte[] data = r.getEmbeddedPicture();
                        r.release();
                        Bitmap cover = BitmapFactory.decodeByteArray(data, 0, data.length);
                        cover = ProgressTicker.getActivity(ticker).toCircleBitmap(cover);
                        ProgressTicker.getActivity(ticker).coverView.setBackground(new BitmapDrawable(cover));
                    } catch (Exception e) {
                        ProgressTicker.getActivity(ticker).coverView.setBackgroundResource(com.hm.jjyinyue.R.drawable.a_);
                    }
                    ProgressTicker.getActivity(ticker).lastPlayedPath = ProgressTicker.getActivity(ticker).shownPath;
                    // indexOfSong finds the song's position in songPaths for the adapter to
                    // highlight, and invalidating makes the list redraw with the new selection.
                    ProgressTicker.getActivity(ticker).songAdapter.setSelectedIndex(ProgressTicker.getActivity(ticker).indexOfSong(ProgressTicker.getActivity(ticker).lastPlayedPath, ProgressTicker.getActivity(ticker).songPaths));
                    ProgressTicker.getActivity(ticker).songAdapter.notifyDataSetInvalidated();
                    // Uses the same lastplay key as PlaylistItemClickListener; commit writes
                    // synchronously before returning.
                    ProgressTicker.getActivity(ticker).prefsEditor.putString("lastplay", ProgressTicker.getActivity(ticker).shownPath);
                    ProgressTicker.getActivity(ticker).prefsEditor.commit();
                }
            }
        }
    }
}
