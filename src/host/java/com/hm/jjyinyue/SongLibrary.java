/*
 * Host stand-in, not part of the app: under Robolectric no device holds a media library or
 * decodes songs, so this makes a folder's songs known to Robolectric's MediaStore cursor and
 * to its media player's media info, as a device would know them.
 */
package com.hm.jjyinyue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongLibrary {

    /** Songs play this long on the host: the player's clock has no file to read it from. */
    public static final int DURATION_MS = 180000;

    /** Each song becomes playable; the media library lists the paths in order. */
    public static void register(Context context, List<String> paths) {
        for (String path : paths) {
            // The data source has to match the string the app passes to setDataSource, so each
            // path is used exactly as listed.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
            // The retriever reports the same length, so the info dialog shows 03:00 (180000 ms /
            // 1000 = 180 s).
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + DURATION_MS);
        }
        // Takes over MediaStore's authority, so every MediaStore query, for any URI, gets this
        // list.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaLibrary(paths));
    }

    /** The files of a folder, sorted, as full paths. */
    public static List<String> filesOf(File folder) {
        List<String> paths = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null) {
            // Sorted by path, so the list order is the same on every run.
            java.util.Arrays.sort(files);
            for (File f : files) {
                // Subfolders are skipped; only files directly in the folder count.
                if (f.isFile()) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** The media library: a one-column cursor over the paths, as MediaStore answers a query for DATA. */
    static class MediaLibrary extends ContentProvider {
        private final List<String> paths;

        MediaLibrary(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
