/*
 * Tests the song list's editing features by driving the UI: row popups, the main menu, dialogs and
 * file pickers. The list under test is the string stored under wenjianlujings, with paths joined
 * by newlines; AppState.start seeds it and list reads it back. join builds expected values in the
 * same shape from the paths that songs created. Actions that run on worker threads are awaited
 * with waitFor, and the other helpers idle the main looper after clicks, so dialogs and toasts
 * exist before they are checked. When every song is removed, the stored list becomes
 * MainActivity.PLACEHOLDER.
 */
package com.hm.jjyinyue;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ListManagementTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds, idling the main looper each round. The
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String list() {
        return AppState.prefs().getString("wenjianlujings", "");
    }

    private static String join(List<String> p, int... rows) {
        // join(p, 2, 0, 1) gives the third, first and second paths on three lines, the same shape
        // as the saved list.
        return Arrays.stream(rows).mapToObj(p::get).collect(Collectors.joining("\n"));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View view(AlertDialog d) {
        return shadowOf(d).getView();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tap(String name) {
        // Finds the item by its exact text among the latest list dialog's items and clicks it.
        shadowOf(dialog()).clickOnItem(Arrays.asList(shadowOf(dialog()).getItems()).indexOf(name));
        ShadowLooper.idleMainLooper();
    }

    private static void pick(int item) {
        AppState.tapItem(item);
        ShadowLooper.idleMainLooper();
    }

    private static void mainMenu(MainActivity a, int item) {
        // R.id.m opens the main popup, whose item is then tapped.
        a.findViewById(R.id.m).performClick();
        pick(item);
    }

    private static void songMenu(MainActivity a, int row, int item, boolean byLongPress) {
        // A layout pass makes the ListView create its row views; without it, getChildAt(row) has
        // no row to return.
        a.songListView.layout(0, 0, 1080, 1920);
        View v = a.songListView.getChildAt(row);
        // A long press and a tap on the row's a9 view both open the row popup. Passing item 0
        // opens the popup without choosing anything.
        if (byLongPress) {
            a.songListView.getOnItemLongClickListener().onItemLongClick(a.songListView, v, row, row);
        } else {
            v.findViewById(R.id.a9).performClick();
        }
        if (item != 0) {
            pick(item);
        }
    }

    private static EditText edit(View v, int id) {
        return (EditText) v.findViewById(id);
    }

    private static ViewGroup info() {
        // The info dialog's view wraps a group whose first child holds the detail text and the
        // cover.
        return (ViewGroup) ((ViewGroup) view(dialog())).getChildAt(0);
    }

    @Test
    public void moveToTop() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1", "c.mp3", "1");
        MainActivity a = AppState.start(p);
        songMenu(a, 2, R.id.bm, false);
        // Moving the third row to the top must also reorder the service's playlist.
        assertEquals(join(p, 2, 0, 1), list());
        assertEquals(p.get(2), MyService.playlist[0]);
    }

    @Test
    public void deleteFromListAndFileWhenTickedUntilPlaceholder() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1");
        MainActivity a = AppState.start(p);
        songMenu(a, 0, R.id.bn, true);
        ((CheckBox) view(dialog()).findViewById(R.id.af)).setChecked(true);
        // With the af box ticked, the song's file is deleted along with its entry.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(p.get(1), list());
        assertFalse(new File(p.get(0)).exists());
        // Without the tick, only the entry goes. Removing the last song leaves the placeholder,
        // and b's file stays on storage.
        songMenu(a, 0, R.id.bn, false);
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(MainActivity.PLACEHOLDER, list());
        assertTrue(new File(p.get(1)).exists());
    }

    @Test
    public void whileSearchingTheRowMenuActsOnTheShownSong() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1", "c.mp3", "1", "d.mp3", "1");
        MainActivity a = AppState.start(p);
        EditText search = (EditText) a.findViewById(R.id.c);
        search.setText("c");
        songMenu(a, 0, 0, true);
        // While a search filters the list, a long press shows no popup.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        songMenu(a, 0, R.id.bp, false);
        assertTrue(((TextView) info().getChildAt(0)).getText().toString().startsWith("歌名：c.mp3"));
        songMenu(a, 0, R.id.bo, false);
        // The range dialog starts at 3, the 1-based place of c.mp3 in the full list, not its row 0
        // in the filtered view.
        assertEquals("3", edit(view(dialog()), R.id.ab).getText().toString());
        edit(view(dialog()), R.id.ac).setText("3");
        // A range from 3 to 3 removes only c.mp3, and the filter then matches nothing.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(join(p, 0, 1, 3), list());
        assertEquals(0, a.songListView.getCount());

        search.setText("d");
        // The d filter still shows d.mp3 after the move; deleting it empties the filtered view.
        songMenu(a, 0, R.id.bm, false);
        assertEquals(join(p, 3, 0, 1), list());
        assertEquals(1, a.songListView.getCount());
        songMenu(a, 0, R.id.bn, false);
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(join(p, 0, 1), list());
        assertEquals(0, a.songListView.getCount());
    }

    @Test
    public void batchDeleteByRangeThenAllWithFiles() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1", "c.mp3", "1", "d.mp3", "1");
        MainActivity a = AppState.start(p);
        songMenu(a, 1, R.id.bo, false);
        View v = view(dialog());
        // Row 1 prefills 2; with an end of 3, the second and third songs go and a and d are left.
        assertEquals("2", edit(v, R.id.ab).getText().toString());
        edit(v, R.id.ac).setText("3");
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(join(p, 0, 3), list());

        songMenu(a, 1, R.id.bo, true);
        AlertDialog batch = dialog();
        v = view(batch);
        // Clicking ad opens a warning dialog on top of the batch dialog.
        v.findViewById(R.id.ad).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("请谨慎使用此功能"));
        // After the ae view is clicked, confirming the batch dialog clears the whole list and
        // deletes the files of a and d.
        v.findViewById(R.id.ae).performClick();
        press(batch, BUTTON_POSITIVE);
        assertEquals(MainActivity.PLACEHOLDER, list());
        assertFalse(new File(p.get(0)).exists() || new File(p.get(3)).exists());
        assertEquals("批量删除文件完成", toast());
    }

    @Test
    public void songInfoShowsDetailsAndEnlargesTheCover() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "524288");
        MainActivity a = AppState.start(p);
        songMenu(a, 1, R.id.bp, false);
        // 524288 / 1048576 = 0.50MB, and the folder shown is the song file's parent directory.
        assertEquals("歌名：b.mp3\n文件夹：" + new File(p.get(1)).getParent() + "\n大小：0.50MB\n时长：03:00",
                ((TextView) info().getChildAt(0)).getText().toString());
        ImageView cover = (ImageView) info().getChildAt(1);
        // The cover shows the a_ drawable.
        assertEquals(R.drawable.a_, shadowOf(cover.getDrawable()).getCreatedFromResId());
        int width = cover.getWidth();
        // A tap widens the cover to 1.2 times its width, truncated to an int.
        cover.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals((int) (width * 1.2f), cover.getWidth());
    }

    @Test
    public void sortByNameBehindWaitDialogThenByPath() throws Exception {
        // Sorting works on the stored strings alone, so these paths need not exist.
        MainActivity a = AppState.start(Arrays.asList("/m/z/a.txt", "/m/c.mp3", "/m/y/b.mp3"));
        mainMenu(a, R.id.bu);
        AlertDialog wait = dialog();
        // The name sort runs behind a wait dialog, and the test waits for that dialog to close.
        waitFor(() -> !wait.isShowing());
        // The name sort puts /m/z/a.txt last, even though its name starts with a.
        assertEquals("/m/y/b.mp3\n/m/c.mp3\n/m/z/a.txt", list());
        assertEquals("排序完成", toast());
        mainMenu(a, R.id.bv);
        // The path sort is plain string order: /m/c.mp3, then /m/y/…, then /m/z/…, since c < y <
        // z.
        assertEquals("/m/c.mp3\n/m/y/b.mp3\n/m/z/a.txt", list());
    }

    @Test
    public void saveListAndLoadItBack() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1");
        MainActivity a = AppState.start(p);
        mainMenu(a, R.id.by);
        // Loading before any save reports that no saved list was found.
        assertEquals("没有找到保存的列表", toast());
        mainMenu(a, R.id.bx);
        assertTrue(new File(a.getAppDir(), "歌曲列表.txt").exists());
        // Restarting with only b.mp3 shows that loading brings back the saved list of two songs.
        a = AppState.start(p.subList(1, 2));
        mainMenu(a, R.id.by);
        assertEquals(join(p, 0, 1), list());
    }

    @Test
    public void mediaLibraryScanAddsOnlyNewSongs() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1", "n.txt", "1");
        // Starting from the placeholder, the scan adds both .mp3 files, b before a, and skips
        // n.txt.
        MainActivity a = AppState.start(Arrays.asList(MainActivity.PLACEHOLDER));
        mainMenu(a, R.id.bz);
        AlertDialog wait = dialog();
        waitFor(() -> !wait.isShowing());
        assertEquals(join(p, 1, 0), list());
        assertEquals("扫描完成！新添加2首", toast());
        mainMenu(a, R.id.bz);
        // The second scan is awaited by its toast, which reports no new songs.
        waitFor(() -> "扫描完成！新添加0首".equals(toast()));
        assertEquals(join(p, 1, 0), list());
    }

    @Test
    public void addFolderThroughPicker() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1", "n.txt", "1");
        MainActivity a = AppState.start(p.subList(0, 1));
        mainMenu(a, R.id.c0);
        // Inside Music/, tapping a file only prompts for a folder; confirming then adds the
        // folder's songs.
        tap("Music/");
        tap("n.txt");
        assertTrue(toast().startsWith("请选择一个文件夹"));
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(join(p, 1, 0), list());
        // b is added at the top, ahead of the a already listed. The toast counts 2 added and 1
        // filtered.
        assertEquals("添加完成共2首，已过滤掉1重复或已添加", toast());
        // The chosen folder is gone by the time it is added.
        mainMenu(a, R.id.c0);
        tap("Music/");
        File music = new File(p.get(0)).getParentFile();
        for (File f : music.listFiles()) {
            f.delete();
        }
        music.delete();
        // The chosen folder is deleted before confirming, so nothing is added and both counts are
        // zero.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(join(p, 1, 0), list());
        assertEquals("添加完成共0首，已过滤掉0重复或已添加", toast());
    }

    @Test
    public void scanExtensionsSettingWithDefaultLink() throws Exception {
        MainActivity a = AppState.start(AppState.songs("a.mp3", "1"));
        // The default is read before any change, so the reset can be checked against it.
        String standard = a.supportedExtensions;
        mainMenu(a, R.id.c1);
        edit(view(dialog()), R.id.u).setText(".wav");
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(".wav", AppState.prefs().getString("saomiaogeshi", ""));
        mainMenu(a, R.id.c1);
        assertEquals(".wav", edit(view(dialog()), R.id.u).getText().toString());
        // The v link puts the default back into the field.
        view(dialog()).findViewById(R.id.v).performClick();
        press(dialog(), BUTTON_POSITIVE);
        assertEquals(standard, AppState.prefs().getString("saomiaogeshi", ""));
    }

    @Test
    public void batchRemoveByKeywordThenAll() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "B.mp3", "1", "c.mp3", "1");
        MainActivity a = AppState.start(p);
        mainMenu(a, R.id.cp);
        ((EditText) view(dialog())).setText("B.mp3");
        // The keyword B.mp3 matches only B.mp3. The dialog shows a processing text while the
        // worker runs.
        press(dialog(), BUTTON_POSITIVE);
        assertEquals("正在处理，请稍候...", ((TextView) ((ViewGroup) view(dialog())).getChildAt(0)).getText().toString());
        waitFor(() -> a.songListView.getCount() == 2);
        assertEquals(join(p, 0, 2), list());
        assertEquals("清理完成，共移除 1 首", toast());
        mainMenu(a, R.id.cp);
        // An empty keyword removes every song, leaving the placeholder as the single row; the
        // files stay on storage.
        press(dialog(), BUTTON_POSITIVE);
        waitFor(() -> MainActivity.PLACEHOLDER.equals(list()) && a.songListView.getCount() == 1);
        assertTrue(new File(p.get(1)).exists());
    }

    @Test
    public void removeSongsWhoseFilesAreGone() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1");
        MainActivity a = AppState.start(p);
        new File(p.get(0)).delete();
        // Only a, whose file was deleted, is removed.
        mainMenu(a, R.id.cq);
        assertEquals(p.get(1), list());
        assertEquals("清理完成，共移除 1 首", toast());
        a = AppState.start(Arrays.asList(MainActivity.PLACEHOLDER));
        // A placeholder-only list reports that nothing was removed.
        mainMenu(a, R.id.cq);
        assertEquals("清理完成，共移除 0 首", toast());
    }

    @Test
    public void addOneFileThroughFileBrowser() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1");
        MainActivity a = AppState.start(p.subList(0, 1));
        // R.id.o opens the file browser, and a tapped file is added at the top.
        a.findViewById(R.id.o).performClick();
        tap("Music/");
        tap("b.mp3");
        assertEquals(join(p, 1, 0), list());
        assertEquals("添加完成", toast());
    }

    @Test
    public void deepScanSkipsHiddenAddsNewShowsCountsAndCancels() throws Exception {
        List<String> p = AppState.songs("a.mp3", "1", "b.mp3", "1", "n.txt", "1", ".c.mp3", "1");
        MainActivity a = AppState.start(p.subList(0, 1));
        a.findViewById(R.id.n).performClick();
        AlertDialog progress = dialog();
        // Completion shows up as a new dialog that replaces the progress dialog as the latest one.
        waitFor(() -> dialog() != progress);
        assertEquals("深度扫描完成", shadowOf(dialog()).getMessage().toString());
        assertEquals(join(p, 1, 0), list());
        // Of the three files counted, only b.mp3 is new: a.mp3 is already listed and counts as
        // filtered, and .c.mp3 is not added.
        waitFor(() -> ((TextView) view(progress)).getText().toString().endsWith(
                "已扫描 3 个文件\n发现并添加 1 个音频文件\n过滤掉 1 个重复或已添加"));

        // e.mp3 would be added if the walk ran to its end.
        AppState.songs("e.mp3", "1");
        a.scanning = true; // as while a scan runs: its dialog's cancel stops the walk
        press(progress, BUTTON_NEGATIVE);
        // After the cancel, the task run directly leaves the list unchanged.
        new DeepScanTask(a).run();
        ShadowLooper.idleMainLooper();
        assertEquals(join(p, 1, 0), list());
    }
}
