/*
 * Runs the player's main screen. onCreate reads settings from the "date1" preferences, binds views
 * and listeners, starts MyService and either loads the saved song list or, on a first start, fills
 * it from the media library on a worker thread. It then restores the last song into MyService's
 * static player and starts the progress, license and update workers. The list is one
 * newline-joined string saved under "wenjianlujings"; loadPlaylist splits it into songPaths,
 * copies it to MyService.playlist and builds a new adapter. removeInvalidSongs and loadListFrom
 * save the string and then call loadPlaylist.
 */
package com.hm.jjyinyue;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player's main screen: the song list, the play controls and the main menu. Its fields are
 * the state that the listener and task classes read and change.
 */
public class MainActivity extends Activity {

    /** Set by UnlockDialogListener; the VIP state is read again when the screen comes back. */
    static boolean pendingVipCheck = false;

    /** Stands for an empty list, as the delete listeners write it. */
    static final String PLACEHOLDER = "未发现歌曲，请使用深度扫描！/未发现歌曲.mp3";

    /**
     * Every setting this class reads comes from this store. Each write here goes through
     * prefsEditor and is followed by commit().
     */
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    /**
     * The whole list as one string, paths joined by "\n". Where this class builds it, no newline
     * is left at the end.
     */
    String playlistPathsText = "";
    /**
     * Split from playlistPathsText; sortedNames holds the file name of each path at the same
     * index.
     */
    String[] songPaths = new String[0];
    String[] sortedNames = new String[0];
    /**
     * The paths matching searchText, set by sousuo; while they are shown, list positions index
     * this array rather than songPaths.
     */
    String[] filteredSongs = new String[0];
    String searchText = "";
    boolean searchShown = false;
    String displayNamesText = "";
    /**
     * Read from "lastplay" at start; buildSongList marks its row, and onCreate loads it into the
     * player when the service has no current song.
     */
    String lastPlayedPath = "";
    String shownPath = "";
    /**
     * Extensions as one string. A file matches when its last four characters, lower-cased, occur
     * anywhere in it: "Song.FLAC" gives "flac", which is found.
     */
    String supportedExtensions;
    /**
     * ARGB ints. primaryColor and secondaryColor are where the title and path colour pickers
     * start, and themeColor is the skin colour that applyThemeColor uses.
     */
    int primaryColor;
    int secondaryColor;
    int themeColor;
    /**
     * Song list text sizes. Here and in FontSizeChangeListener, subtitleTextSize is titleTextSize
     * - 4, but never below 1.
     */
    int titleTextSize;
    int subtitleTextSize;
    String backgroundPicPath = "";
    /**
     * Filled by loadVipState from two preference keys.
     */
    boolean vipChecked = false;
    String registrationCode = "";
    boolean vipTrialOpen = false;
    /**
     * Stays empty when the package info cannot be read.
     */
    String versionName = "";
    AudioManager audioManager;
    /**
     * Made on the first showEqualizer call, on the player's audio session, and kept for later
     * opens.
     */
    Equalizer equalizer;

    // Shared by the games, the two-song player and the scans; written from worker threads.
    volatile String firstSong = "";
    volatile String secondSong = "";
    /**
     * Counts decodeAudioToFile calls that have ended, whether they succeeded or not.
     */
    volatile int decodeCount = 0;
    /**
     * Checked on each pass of the decode loop. Once it is true, decodeAudioToFile stops and leaves
     * a partial file.
     */
    volatile boolean stopDecoding = false;
    volatile int pauseCounter = 0;
    volatile int openCount = 0;
    volatile int guessIndex = 0;
    volatile int guessTick = 0;
    volatile int randomListenTick = 0;
    volatile int clickCount = 0;
    /**
     * True while a deep scan runs. walk returns as soon as it turns false, and scanFiles clears it
     * at the end.
     */
    volatile boolean scanning = false;
    /**
     * During a scan these count, in order: every file met, the files with a supported extension,
     * and those matches that were already listed or already found. shendusaomiao resets all three
     * first.
     */
    volatile int scannedFileCount = 0;
    volatile int matchedFileCount = 0;
    volatile int existingFileCount = 0;

    ListView songListView;
    SongListAdapter songAdapter;
    View playButton;
    TextView coverView;
    ObjectAnimator discAnimator;
    SeekBar progressSeekBar;
    TextView progressLine;
    TextView timeText;
    TextView songNameText;
    TextView titleText;
    TextView playModeText;
    TextView speedText;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    AudioNoisyReceiver noisyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so a crash in any later step, or on a thread that has no handler of its
        // own, reaches MainActivityCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MainActivityCrashHandler(this));
        setContentView(R.layout.a);
        // Must come before every field below that is read from the preferences.
        preferences = getSharedPreferences("date1", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A package that cannot be read leaves versionName empty instead of stopping the start.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        titleText = (TextView) findViewById(R.id.b);
        EditText searchEdit = (EditText) findViewById(R.id.c);
        songListView = (ListView) findViewById(R.id.d);
        coverView = (TextView) findViewById(R.id.e);
        songNameText = (TextView) findViewById(R.id.f);
        progressSeekBar = (SeekBar) findViewById(R.id.g);
        progressLine = (TextView) findViewById(R.id.h);
        timeText = (TextView) findViewById(R.id.i);
        playButton = findViewById(R.id.j);
        playModeText = (TextView) findViewById(R.id.k);
        speedText = (TextView) findViewById(R.id.l);

        // Each default applies only while its key has never been written.
        supportedExtensions = preferences.getString("saomiaogeshi", ".mp3.wav.wma.amr.mid.m4a.m4r.ape.flac.aac.ac3.ogg");
        primaryColor = preferences.getInt("colorda", -12698050);
        secondaryColor = preferences.getInt("colorxiao", -8289919);
        themeColor = preferences.getInt("pifuyanse", 0xFF569DEF);
        titleTextSize = preferences.getInt("zitidaxiao", 18);
        subtitleTextSize = Math.max(1, titleTextSize - 4);
        backgroundPicPath = preferences.getString("backpic", "");
        // An empty backpic leaves the list on its layout background.
        if (!backgroundPicPath.equals("")) {
            songListView.setBackground(Drawable.createFromPath(backgroundPicPath));
        }
        titleText.setText(preferences.getString("biaoyu", getAppName(this)));
        // MyService.playMode is static, so the saved loop mode is in place before the service is
        // started below.
        MyService.playMode = preferences.getString("xunhuanmoshi", "全部");
        playModeText.setText(MyService.playMode);
        lastPlayedPath = preferences.getString("lastplay", "");
        // loadVipState needs preferences. applyThemeColor needs progressLine and progressSeekBar,
        // which are found above.
        loadVipState();
        applyThemeColor();

        // The screen width in pixels is given both to ProgressSeekListener and to ProgressTicker.
        int barWidth = getScreenWidth();
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, barWidth));
        songListView.setOnTouchListener(new FastScrollTouchListener(this));
        songListView.setOnScrollListener(new ListScrollListener(this));
        songListView.setOnItemLongClickListener(new PlaylistLongClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        // The cover turns while a song plays.
        discAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0f, 360f);
        // One turn every 20 seconds at a steady speed, repeated without end.
        discAnimator.setDuration(20000);
        discAnimator.setRepeatCount(ValueAnimator.INFINITE);
        discAnimator.setInterpolator(new LinearInterpolator());
        // The animator is started and then paused at once when nothing plays, so bofang can resume
        // it from the same angle.
        discAnimator.start();
        // R.drawable.u is the icon shown while a song plays, and R.drawable.x the one shown while
        // paused.
        if (MyService.mediaPlayer.isPlaying()) {
            playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.u));
        } else {
            discAnimator.pause();
        }

        // Called on every create. Android keeps a single running instance of a service however
        // often it is started.
        startService(new Intent(this, MyService.class));
        noisyReceiver = new AudioNoisyReceiver(this);
        // ACTION_AUDIO_BECOMING_NOISY is sent when audio is about to move to the speaker, for
        // example when headphones are unplugged.
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // An empty list key marks a first start. Later starts read the saved list directly.
        if (preferences.getString("wenjianlujings", "").equals("")) {
            // First start: fill the list from the media library behind a wait dialog.
            AlertDialog waitDialog = new AlertDialog.Builder(this)
                    .setView(getLayoutInflater().inflate(R.layout.h, null))
                    .setCancelable(false).create();
            waitDialog.show();
            new Thread(new FileScanRunnable(this, waitDialog)).start();
        } else {
            loadPlaylist();
        }

        // The last played song is shown again and ready to play.
        if (MyService.currentPath.equals("") && !lastPlayedPath.equals("") && new File(lastPlayedPath).exists()) {
            MyService.currentPath = lastPlayedPath;
            try {
                MyService.mediaPlayer.reset();
                MyService.mediaPlayer.setDataSource(MyService.currentPath);
                MyService.mediaPlayer.prepare();
            } catch (Exception e) {
            }
        }
        if (!MyService.currentPath.equals("")) {
            // Shows the name after the last "/". A path without "/" is shown whole, since
            // lastIndexOf gives -1 and the substring starts at 0.
            songNameText.setText(MyService.currentPath.substring(MyService.currentPath.lastIndexOf("/") + 1));
            new Thread(new CoverArtLoader(this)).start();
        }

        // These three workers are started anew on every create.
        new Thread(new ProgressTicker(this, barWidth)).start();
        new Thread(new LicenseCheckRunnable(this)).start();
        new Thread(new UpdateCheckTask(this)).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UnlockDialogListener sets this static flag, so the keys are read again only after an
        // unlock. The flag is cleared before the read.
        if (pendingVipCheck) {
            pendingVipCheck = false;
            loadVipState();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, which undoes the registration made in onCreate.
        unregisterReceiver(noisyReceiver);
        super.onDestroy();
    }

    /** Reads the keys that UnlockDialogListener writes. */
    void loadVipState() {
        // The key names are kept encoded and are turned back through VipActivity.decodeText. Both
        // values default to the locked state.
        vipChecked = preferences.getBoolean(decodeString("axA3nxA"), false);
        registrationCode = preferences.getString(decodeString("qyTv3y2HME"), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the background picture pick. A cancelled pick, or one without a URI,
        // changes nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The URI's own path is kept when the media store gives no DATA value or the query
            // throws.
            String path = data.getData().getPath();
            try {
                Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
            }
            // Saved under "backpic", so onCreate draws the same picture on the next start.
            backgroundPicPath = path;
            songListView.setBackground(Drawable.createFromPath(path));
            prefsEditor.putString("backpic", path);
            prefsEditor.commit();
        }
    }

    // ---- main screen controls (android:onClick in layout a) ----

    public void caidan(View v) {
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenuInflater().inflate(R.menu.a, menu.getMenu());
        // A new listener is made on each tap, holding this activity for the actions and dialogs it
        // opens.
        menu.setOnMenuItemClickListener(new MainMenuClickListener(this));
        menu.setOnDismissListener(new MainMenuDismissListener(this));
        menu.show();
    }

    public void bofang(View v) {
        // Three cases. A playing song pauses. With nothing loaded, the first row plays. Otherwise
        // the prepared song resumes.
        if (MyService.mediaPlayer.isPlaying()) {
            MyService.mediaPlayer.pause();
            playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.x));
            discAnimator.pause();
            // The partial wake lock is released on pause and taken again on resume, so it is held
            // only while this method has playback running.
            runOnUiThread(new ReleaseWakeLockTask(this));
        } else if (MyService.currentPath.equals("")) {
            // Nothing loaded yet: the first song of the list plays as if tapped.
            if (songListView.getCount() > 0) {
                // performItemClick with a null view runs the list's item click listener for row 0,
                // as a tap would.
                songListView.performItemClick(null, 0, 0);
            }
        } else {
            try {
                MyService.mediaPlayer.start();
            } catch (IllegalStateException e) {
                // The song could not be prepared; there is nothing to resume.
                return;
            }
            playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.u));
            discAnimator.resume();
            runOnUiThread(new AcquireWakeLockTask(this));
        }
    }

    public void xunhuan(View v) {
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenuInflater().inflate(R.menu.d, menu.getMenu());
        menu.setOnMenuItemClickListener(new LoopModeMenuListener(this));
        menu.setOnDismissListener(new LoopMenuDismissListener(this));
        menu.show();
    }

    public void beisu(View v) {
        PopupMenu menu = new PopupMenu(this, v);
        menu.getMenuInflater().inflate(R.menu.b, menu.getMenu());
        menu.setOnMenuItemClickListener(new SpeedMenuListener(this));
        menu.show();
    }

    public void shendusaomiao(View v) {
        // The counters are cleared and scanning is set before the workers start, so
        // ScanProgressUpdater does not show the figures of an earlier scan.
        scannedFileCount = 0;
        matchedFileCount = 0;
        existingFileCount = 0;
        scanning = true;
        // Keeps the screen on while the scan runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TextView progressView = new TextView(this);
        progressView.setPadding(40, 30, 40, 0);
        new AlertDialog.Builder(this).setTitle("深度扫描").setView(progressView).setCancelable(false)
                .setNegativeButton("取消", new CancelScanClickListener(this)).create().show();
        new Thread(new ScanProgressUpdater(this, progressView)).start();
        new Thread(new DeepScanTask(this)).start();
    }

    public void tianjia(View v) {
        showFileBrowser(getStoragePath());
    }

    public void pifu(View v) {
        new AlertDialog.Builder(this).setTitle("皮肤")
                .setView(getLayoutInflater().inflate(R.layout.f, null))
                .setPositiveButton("更多颜色", new MoreColorsClickListener(this))
                .setNegativeButton("关闭", new EmptyDialogListener(this)).create().show();
    }

    /** The theme colour on the progress line, its thumb and the status bar. */
    void applyThemeColor() {
        progressLine.setBackgroundColor(themeColor);
        progressSeekBar.getThumb().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        getWindow().setStatusBarColor(themeColor);
    }

    /** Theme colour from the tapped view's background, applied and saved. */
    public void shezhipifu(View v) {
        // The tapped view must have a plain ColorDrawable background; any other drawable makes
        // this cast throw.
        themeColor = ((ColorDrawable) v.getBackground()).getColor();
        applyThemeColor();
        // songAdapter stays null until buildSongList has run once.
        if (songAdapter != null) {
            songAdapter.notifyDataSetInvalidated();
        }
        // Saved under "pifuyanse", which onCreate reads as themeColor.
        prefsEditor.putInt("pifuyanse", themeColor);
        prefsEditor.commit();
    }

    // ---- the song list ----

    /** Reads the saved list and shows it; the service gets a copy to play on from. */
    void loadPlaylist() {
        // An empty saved list becomes PLACEHOLDER, which splits into a single row. For example,
        // "/a/x.mp3\n/b/y.mp3" gives songPaths {"/a/x.mp3", "/b/y.mp3"} and sortedNames {"x.mp3",
        // "y.mp3"}.
        playlistPathsText = preferences.getString("wenjianlujings", "");
        if (playlistPathsText.equals("")) {
            playlistPathsText = PLACEHOLDER;
        }
        songPaths = playlistPathsText.split("\n");
        sortedNames = new String[songPaths.length];
        for (int i = 0; i < songPaths.length; i++) {
            sortedNames[i] = songPaths[i].substring(songPaths[i].lastIndexOf("/") + 1);
        }
        // The service gets its own copy of the array, so later changes to songPaths here do not
        // change what it plays from.
        MyService.playlist = songPaths.clone();
        buildSongList(songPaths);
    }

    void buildSongList(String[] paths) {
        // Each row maps "title" to the file name and "path" to the full path. They are bound to
        // views a_ and aa of layout b.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String[] titles = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            titles[i] = paths[i].substring(paths[i].lastIndexOf("/") + 1);
            Map<String, String> row = new HashMap<String, String>();
            row.put("title", titles[i]);
            row.put("path", paths[i]);
            rows.add(row);
        }
        // Every call makes a new adapter, which replaces the old one.
        songAdapter = new SongListAdapter(this, this, rows, R.layout.b,
                new String[]{"title", "path"}, new int[]{R.id.a_, R.id.aa});
        // When lastPlayedPath is not among the shown paths, indexOf gives -1 and no row is marked.
        int selected = indexOfSong(lastPlayedPath, paths);
        if (selected >= 0) {
            songAdapter.setSelectedIndex(selected);
        }
        songListView.setAdapter(songAdapter);
        // The click listener gets the same titles and paths arrays, so a row position indexes them
        // directly.
        songListView.setOnItemClickListener(new PlaylistItemClickListener(this, titles, paths));
    }

    /**
     * Puts "\n" between lines and none at the end, the form playlistPathsText is kept in. An empty
     * array gives "".
     */
    String joinLines(String[] lines) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                text.append("\n");
            }
            text.append(lines[i]);
        }
        return text.toString();
    }

    /**
     * Returns a new array of the same length, with the chosen item first and the rest in their
     * order. For example, {a, b, c} with position 2 gives {c, a, b}. position must be a valid
     * index.
     */
    String[] moveToFront(String[] items, int position) {
        String[] moved = new String[items.length];
        moved[0] = items[position];
        int j = 1;
        for (int i = 0; i < items.length; i++) {
            if (i != position) {
                moved[j++] = items[i];
            }
        }
        return moved;
    }

    /** Drops count lines from index on (clamped to the list); the files go too when asked. */
    String removeLines(String text, int index, int count, boolean deleteFiles) {
        // Example: "a\nb\nc\nd" with index 1 and count 2 gives start 1 and end 3, and keeps
        // "a\nd". The end is counted from the unclamped index, so index -1 with count 2 removes
        // only the first line.
        String[] lines = text.split("\n");
        int start = Math.max(0, index);
        int end = Math.min(lines.length, index + count);
        // Files are deleted only when the clamped range holds at least one line.
        if (deleteFiles && start < end) {
            // Runs before the list is reloaded, while songPaths still matches the lines.
            new DeleteFilesTask(this, start, end).run();
        }
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i < start || i >= end) {
                kept.append(lines[i]).append("\n");
            }
        }
        // Cuts the last "\n". Removing every line gives "".
        return kept.length() == 0 ? "" : kept.substring(0, kept.length() - 1);
    }

    String[] filterSongs(String[] paths, String key) {
        List<String> found = new ArrayList<String>();
        for (String path : paths) {
            // The match ignores case and looks only at the file name, not the folder. An empty key
            // keeps every path.
            if (path.substring(path.lastIndexOf("/") + 1).toLowerCase().contains(key.toLowerCase())) {
                found.add(path);
            }
        }
        return found.toArray(new String[0]);
    }

    /** The search SearchTextWatcher runs, again after a deletion while filtered. */
    void sousuo(String key) {
        // searchText is kept so the same search can be run again. The list then shows
        // filteredSongs, so view positions index that array.
        searchText = key;
        filteredSongs = filterSongs(songPaths, key);
        buildSongList(filteredSongs);
    }

    int indexOfSong(String path, String[] paths) {
        // Gives -1 when the path is absent, and the first index when it appears more than once.
        return Arrays.asList(paths).indexOf(path);
    }

    /** Names with a supported extension first, each group in its sorted order. */
    String[] sortPlayable(String[] names) {
        List<String> playable = new ArrayList<String>();
        List<String> others = new ArrayList<String>();
        for (String name : names) {
            // The test uses the last four characters: "Song.MP3" gives ".mp3", which is found in
            // supportedExtensions. A name of four characters or fewer always goes with the others.
            String ext = name.length() > 4 ? name.substring(name.length() - 4).toLowerCase() : name;
            if (name.length() > 4 && supportedExtensions.toLowerCase().contains(ext)) {
                playable.add(name);
            } else {
                others.add(name);
            }
        }
        playable.addAll(others);
        return playable.toArray(new String[0]);
    }

    /** The paths in the order of the sorted names. */
    String[] sortByKeys(String[] paths, String[] names) {
        // Paths are queued by file name, so paths sharing a name are handed out in their original
        // order, each once. Names {x.mp3, x.mp3} with paths {/a/x.mp3, /b/x.mp3} get both paths. A
        // name with no path left comes back as the bare name.
        Map<String, ArrayDeque<String>> byName = new HashMap<String, ArrayDeque<String>>();
        for (String path : paths) {
            String name = path.substring(path.lastIndexOf("/") + 1);
            if (!byName.containsKey(name)) {
                byName.put(name, new ArrayDeque<String>());
            }
            byName.get(name).add(path);
        }
        String[] sorted = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            ArrayDeque<String> left = byName.get(names[i]);
            sorted[i] = left == null || left.isEmpty() ? names[i] : left.poll();
        }
        return sorted;
    }

    String findPathByName(String name, String[] paths) {
        for (String path : paths) {
            // The first exact file-name match wins. With no match the result is "".
            if (path.substring(path.lastIndexOf("/") + 1).equals(name)) {
                return path;
            }
        }
        return "";
    }

    /** The media library's audio file paths, one a line. */
    String queryMusicPaths() {
        // Each path ends with "\n", so a non-empty result has one at the end. Null DATA values are
        // skipped, and a null cursor gives "".
        StringBuilder paths = new StringBuilder();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0) != null) {
                    paths.append(cursor.getString(0)).append("\n");
                }
            }
            cursor.close();
        }
        return paths.toString();
    }

    /** Deep scan: walks dir, skipping hidden entries, and adds the new songs to the front. */
    void scanFiles(String dir) {
        StringBuilder found = new StringBuilder();
        // New paths are gathered first and put in front of the old list.
        walk(new File(dir), found);
        if (found.length() > 0) {
            // Example: found "x\n" plus the old text PLACEHOLDER gives "x\n" once the placeholder
            // is removed, and the trailing newline is then cut to "x". Nothing is saved when no
            // new file was found.
            playlistPathsText = found.append(playlistPathsText).toString().replace(PLACEHOLDER, "").replace("\n\n", "\n");
            if (playlistPathsText.endsWith("\n")) {
                playlistPathsText = playlistPathsText.substring(0, playlistPathsText.length() - 1);
            }
            prefsEditor.putString("wenjianlujings", playlistPathsText);
            prefsEditor.commit();
        }
        // Cleared whether the walk finished or stopped early.
        scanning = false;
    }

    private void walk(File dir, StringBuilder found) {
        // HiddenFileFilter decides which entries are walked. A folder that cannot be read gives
        // null and is skipped.
        File[] entries = dir.listFiles(new HiddenFileFilter(this));
        if (entries == null) {
            return;
        }
        for (File f : entries) {
            // Checked before each entry. Once scanning is cleared, the walk stops within one file
            // and each level of the recursion returns in turn.
            if (!scanning) {
                return;
            }
            if (f.isDirectory()) {
                walk(f, found);
                continue;
            }
            scannedFileCount++;
            String name = f.getName();
            if (name.length() > 4 && supportedExtensions.toLowerCase().contains(name.substring(name.length() - 4).toLowerCase())) {
                matchedFileCount++;
                // A path counts as existing only when it is a whole line of the saved list or of
                // this scan's finds. The "\n" on both sides keeps "/s/a.mp3" from matching a line
                // "/t/s/a.mp3".
                if (("\n" + playlistPathsText + "\n").contains("\n" + f.getAbsolutePath() + "\n") || ("\n" + found).indexOf("\n" + f.getAbsolutePath() + "\n") >= 0) {
                    existingFileCount++;
                } else {
                    found.append(f.getAbsolutePath()).append("\n");
                }
            }
        }
    }

    void removeInvalidSongs() {
        StringBuilder kept = new StringBuilder();
        int removed = 0;
        // Keeps the paths whose files exist. The placeholder line is dropped without being counted
        // as removed.
        for (String path : songPaths) {
            if (new File(path).exists()) {
                kept.append(path).append("\n");
            } else if (!path.equals(PLACEHOLDER)) {
                removed++;
            }
        }
        // With nothing left the list becomes PLACEHOLDER, and the loadPlaylist below shows it as
        // the single row.
        playlistPathsText = kept.length() == 0 ? PLACEHOLDER : kept.substring(0, kept.length() - 1);
        prefsEditor.putString("wenjianlujings", playlistPathsText);
        prefsEditor.commit();
        loadPlaylist();
        showMessage("清理完成，共移除 " + removed + " 首");
    }

    void removeMatches(String keyword) {
        // Layout j fills the wait dialog, which cannot be cancelled, while RemoveMatchesTask works
        // on its own thread.
        AlertDialog waitDialog = new AlertDialog.Builder(this)
                .setView(getLayoutInflater().inflate(R.layout.j, null))
                .setCancelable(false).create();
        waitDialog.show();
        new Thread(new RemoveMatchesTask(this, keyword, waitDialog)).start();
    }

    void saveListTo(String dir) {
        // The list file is always 歌曲列表.txt in dir, which is where loadListFrom looks for it.
        writeFile(dir + "/歌曲列表.txt", playlistPathsText);
        showMessage("列表已保存到 " + dir + "/歌曲列表.txt");
    }

    void loadListFrom(String dir) {
        String list = readFile(dir + "/歌曲列表.txt");
        // A missing, unreadable or empty file reads as "" and leaves the list as it was.
        if (list.equals("")) {
            showMessage("没有找到保存的列表");
            return;
        }
        // The file text is saved as read, without any check of its lines.
        prefsEditor.putString("wenjianlujings", list);
        prefsEditor.commit();
        loadPlaylist();
        showMessage("列表读取完成");
    }

    String getAppDir() {
        String dir = getStoragePath() + "/简音播放器";
        // Any missing parent folders are made as well, on every call.
        new File(dir).mkdirs();
        return dir;
    }

    String getStoragePath() {
        return VipActivity.getStoragePath();
    }

    String readFile(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            // The buffer is sized from File.length and filled in a loop, since one read may return
            // fewer bytes. If the stream ends early, only the bytes read are decoded. Any
            // exception returns "".
            byte[] bytes = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return new String(bytes, 0, read, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    void writeFile(String path, String content) {
        try {
            // Replaces the whole file with UTF-8 bytes. Exceptions are ignored.
            FileOutputStream out = new FileOutputStream(path);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
        }
    }

    // ---- dialogs ----

    void showAlert(String title, String msg) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new NoOpDialogListener2(this)).create().show();
    }

    void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    void showSongMenu(View view, int position) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(R.menu.c, menu.getMenu());
        // The listener keeps the row position the menu was opened for.
        menu.setOnMenuItemClickListener(new FileListMenuListener(this, position));
        menu.setOnDismissListener(new FileMenuDismissListener(this));
        menu.show();
    }

    void showSongInfo(String path) {
        File file = new File(path);
        String length = "未知";
        Bitmap cover = null;
        // Any metadata failure is ignored: the length stays 未知 and the default picture is shown.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms != null) {
                // The duration comes in milliseconds as text: "215000" gives 215 seconds, shown as
                // 03:35.
                length = formatTime(Integer.parseInt(ms) / 1000);
            }
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                cover = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            }
            retriever.release();
        } catch (Exception e) {
        }
        ScrollView scrollView = new ScrollView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 20, 40, 20);
        TextView info = new TextView(this);
        info.setText("歌名：" + file.getName() + "\n文件夹：" + file.getParent()
                + "\n大小：" + String.format("%.2f", file.length() / 1048576f) + "MB\n时长：" + length);
        ImageView image = new ImageView(this);
        if (cover != null) {
            image.setImageBitmap(cover);
        } else {
            image.setImageResource(R.drawable.a_);
        }
        image.setAdjustViewBounds(true);
        image.setOnClickListener(new ZoomClickListener(this, image, scrollView));
        layout.addView(info);
        // The picture is first shown in a 300 by 300 pixel box.
        layout.addView(image, new LinearLayout.LayoutParams(300, 300));
        scrollView.addView(layout);
        new AlertDialog.Builder(this).setTitle("歌曲信息").setView(scrollView)
                .setPositiveButton("确定", new EmptyDialogListenerThree(this)).create().show();
    }

    void chooseScanFolder() {
        showFolderPicker(getStoragePath());
    }

    /** Picks a folder whose songs AddFolderClickListener adds. */
    void showFolderPicker(String path) {
        List entries = new ArrayList();
        // entries and names share indexes, so the position of a tapped name finds its entry.
        String[] names = listFolder(path, entries);
        new AlertDialog.Builder(this).setTitle(path)
                .setItems(names, new SelectFolderClickListener(this, entries, path))
                .setPositiveButton("选择此目录", new AddFolderClickListener(this, path))
                .setNegativeButton("取消", new EmptyDialogListenerFive(this)).create().show();
    }

    /** Browses storage; a tapped file is added to the list. */
    void showFileBrowser(String path) {
        List entries = new ArrayList();
        String[] names = listFolder(path, entries);
        new AlertDialog.Builder(this).setTitle(path)
                .setItems(names, new FolderPickClickListener(this, entries))
                .setNegativeButton("取消", new EmptyDialogListenerFour(this)).create().show();
    }

    /** Fills entries with the folder's visible entries, folders first, and returns their names. */
    private String[] listFolder(String path, List entries) {
        // A folder that cannot be read is listed as empty instead of failing.
        File[] files = new File(path).listFiles(new NonHiddenFileFilter(this));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new FileNameComparator(this));
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            Map<String, Object> entry = new HashMap<String, Object>();
            // Each entry map holds "isDire" and "path". The names of folders get a trailing "/".
            entry.put("isDire", files[i].isDirectory());
            entry.put("path", files[i].getAbsolutePath());
            entries.add(entry);
            names[i] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
        }
        return names;
    }

    void showEqualizer() {
        try {
            if (equalizer == null) {
                // Made on the player's current audio session. Later opens reuse the same object.
                equalizer = new Equalizer(0, MyService.mediaPlayer.getAudioSessionId());
            }
            equalizer.setEnabled(true);
            short[] range = equalizer.getBandLevelRange();
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(40, 20, 40, 20);
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                TextView label = new TextView(this);
                // getCenterFreq gives milliHertz, so dividing by 1000 gives Hz.
                label.setText(equalizer.getCenterFreq(band) / 1000 + "Hz");
                SeekBar bar = new SeekBar(this);
                // Band levels are in millibels and the bar starts at 0, so the bar is offset by
                // the lowest level. A range from -1500 to 1500 gives a maximum of 3000, and a
                // level of 0 shows as 1500.
                bar.setMax(range[1] - range[0]);
                bar.setProgress(equalizer.getBandLevel(band) - range[0]);
                bar.setOnSeekBarChangeListener(new EqualizerBandListener(this, band, range[0]));
                layout.addView(label);
                layout.addView(bar);
            }
            new AlertDialog.Builder(this).setTitle("均衡器").setView(layout)
                    .setPositiveButton("确定", new EmptyDialogListenerTwo(this))
                    .setNegativeButton("重置", new EqualizerResetListener(this)).create().show();
        } catch (Exception e) {
            // Any failure, including when the Equalizer cannot be created, shows this notice
            // instead of the dialog.
            showAlert("提示", "此设备不支持均衡器");
        }
    }

    void showTitleColorDialog() {
        // Each picker opens at the colour now in use and reports back through its own listener.
        new ColorPickerDialog(this, primaryColor, "歌名颜色", new TitleColorListener(this)).show();
    }

    void showSubtitleColorDialog() {
        new ColorPickerDialog(this, secondaryColor, "路径颜色", new SubtitleColorListener(this)).show();
    }

    void showMoreColorDialog() {
        new ColorPickerDialog(this, themeColor, "皮肤颜色", new ColorPreviewListener(this)).show();
    }

    // ---- playback helpers ----

    String formatTime(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    Bitmap toCircleBitmap(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first, and SRC_IN then keeps source pixels only inside it. A
        // non-square source is centred, so its longer side is cut: 200 by 100 gives a 100 by 100
        // output with the source drawn at x = -50.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return output;
    }

    int getScreenWidth() {
        // The width of the current display metrics in pixels, which follows the orientation.
        return getResources().getDisplayMetrics().widthPixels;
    }

    void acquireWakeLock() {
        // A single partial wake lock is kept in MyService and made on first use. Acquiring it only
        // when it is not held keeps repeated calls from stacking references.
        if (MyService.wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            MyService.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "jjyinyue:play");
        }
        if (!MyService.wakeLock.isHeld()) {
            MyService.wakeLock.acquire();
        }
    }

    void releaseWakeLock() {
        // Does nothing when no lock exists or it is not held.
        if (MyService.wakeLock != null && MyService.wakeLock.isHeld()) {
            MyService.wakeLock.release();
        }
    }

    /**
     * Decodes a song to 44100 Hz 16-bit stereo PCM after a 44-byte header, as
     * MyService.playPcmFile reads it. decodeCount goes up when it ends, also on failure.
     */
    void decodeAudioToFile(String path, String out) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            FileOutputStream pcm = new FileOutputStream(out);
            // 44 zero bytes keep room for the header ahead of the samples.
            pcm.write(new byte[44]);
            extractor.setDataSource(path);
            MediaFormat format = null;
            // The first track whose MIME type starts with "audio/" is the one decoded.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    format = extractor.getTrackFormat(i);
                    extractor.selectTrack(i);
                    break;
                }
            }
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            double position = 0;
            // Each pass feeds at most one input buffer and drains at most one output buffer. Each
            // of the two waits lasts up to 10 ms (10000 µs).
            while (!stopDecoding) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        if (size < 0) {
                            // At the end of input, an empty buffer flagged END_OF_STREAM is queued
                            // so the decoder flushes and flags its last output.
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    buffer.position(info.offset);
                    // The output is read as little-endian 16-bit samples, info.size bytes of them.
                    short[] samples = new short[info.size / 2];
                    buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                    // position carries the fractional read point from one buffer to the next, so
                    // the resampling stays continuous.
                    position = writeStereo44100(pcm, samples, channels, rate, position);
                    codec.releaseOutputBuffer(outIndex, false);
                    // Without stopDecoding, only the decoder's own end flag ends the loop.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            pcm.close();
        } catch (Exception e) {
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                    codec.release();
                } catch (Exception e) {
                }
            }
            extractor.release();
            // The increment is done under this object's lock, because ++ on a volatile field is
            // not atomic when decodes end on more than one thread.
            synchronized (this) {
                decodeCount = decodeCount + 1;
            }
        }
    }

    /** Writes interleaved samples as 44100 Hz stereo; returns where the next frame starts. */
    private double writeStereo44100(FileOutputStream pcm, short[] samples, int channels, int rate, double position) throws java.io.IOException {
        // Resamples by taking the nearest frame at or below the read point, which moves by
        // rate/44100 per output frame. At 22050 Hz the step is 0.5 and each frame is written
        // twice. At 48000 Hz the step is about 1.088 and some frames are skipped. Mono input is
        // written to both channels.
        int frames = samples.length / channels;
        double step = rate / 44100.0;
        // Room for frames/step output frames plus 2 for rounding and the carried offset, at 4
        // bytes each for two 16-bit channels.
        ByteBuffer bytes = ByteBuffer.allocate((int) (frames / step + 2) * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (; position < frames; position += step) {
            int frame = (int) position * channels;
            bytes.putShort(samples[frame]);
            bytes.putShort(samples[channels > 1 ? frame + 1 : frame]);
        }
        pcm.write(bytes.array(), 0, bytes.position());
        // Gives the overshoot past this buffer's last frame, where reading starts in the next
        // buffer. With 100 frames and a position ending at 100.5, the next buffer starts at 0.5.
        return position - frames;
    }

    // ---- checks ----

    String decodeString(String input) {
        // These four methods hand over to VipActivity's static helpers.
        return VipActivity.decodeText(input);
    }

    String hashRepeatedly(String input, int times) {
        return VipActivity.hashRounds(input, times);
    }

    String generateCode(String input) {
        return VipActivity.generateKey(input);
    }

    String getDefaultKey() {
        return VipActivity.getDeviceIdText();
    }

    /**
     * Compares this package's signing certificate with the one seen on the first run, and quits
     * as LicenseCheckRunnable does when they differ. Nothing happens when none can be read.
     */
    void checkAppSignature() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return;
            }
            // Only the first signature is compared, as the MD5 hex of its character form.
            String seen = VipActivity.md5Hex(info.signatures[0].toCharsString());
            String saved = preferences.getString("qianming", "");
            if (saved.equals("")) {
                prefsEditor.putString("qianming", seen);
                prefsEditor.commit();
            } else if (!saved.equals(seen)) {
                // System.exit ends the whole process at once, without the activity's normal
                // shutdown.
                System.exit(0);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    String getAppName(Context context) {
        // The application label from the package manager, used as the default title in onCreate.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
