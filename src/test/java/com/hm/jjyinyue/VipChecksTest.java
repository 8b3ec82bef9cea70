/*
 * Exercises the VIP screen reached from the main menu, its locked code and purchase dialogs, and
 * the checks behind VIP: the licence check that starts with the app, the signature check,
 * rejection of a stored VIP flag whose code fails its hash, and the payment-time check against a
 * local PaymentServer. The popup, pick and openVip helpers navigate menus, and the @After hook
 * stops any server a test leaves running. KEPT is the preference key that stores a "yyyy-MM-dd
 * HH:mm:ss" time, which is written only when the server says yes. The last test checks that the
 * crash handlers of MainActivity and MyService write a log file, copy it to the clipboard and
 * exit.
 */
package com.hm.jjyinyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VipChecksTest {

    static final String KEPT = "zhuihoushuaxinkezhifushijian";
    /**
     * Set by the payment tests; null when no server is running.
     */
    PaymentServer server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    static MainActivity main() {
        return AppState.start(Arrays.asList("/sdcard/Music/a.mp3", "/sdcard/Music/b.mp3"));
    }

    static PopupMenu popup(View button) {
        button.performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static void pick(PopupMenu popup, int id) {
        // Checks that no other popup opened in between, so tapItem acts on the intended menu.
        assertSame(ShadowPopupMenu.getLatestPopupMenu(), popup);
        AppState.tapItem(id);
        ShadowLooper.idleMainLooper();
    }

    /** Main menu, "开通VIP", and the screen it starts. */
    static VipActivity openVip() {
        MainActivity activity = main();
        pick(popup(activity.findViewById(R.id.m)), R.id.cc);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the VIP screen from the exact intent the menu started.
        return Robolectric.buildActivity(VipActivity.class, intent).setup().get();
    }

    static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static String clipboard(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void vipScreenFromTheMenuShowsLockedStatePriceAndCopiesTheDeviceId() {
        VipActivity vip = openVip();
        assertEquals(VipActivity.decodeText("bY88qLKvkcB6ZEi7VIP6YEB6OkO6bY88CAz6TgO6"), vip.stateText.getText().toString());
        String line = vip.deviceIdText.getText().toString();
        // The line shows the price and the device id, and b5 copies that same id.
        assertTrue(line, line.startsWith("￥9.9(永久VIP)") && line.contains("设备识别码:" + VipActivity.getDeviceIdText()));
        click(vip.findViewById(R.id.b5));
        assertEquals(VipActivity.getDeviceIdText(), clipboard(vip));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpLinkLeadsToTheCodeDialogWhichIsLockedAndUnlocksNothing() {
        VipActivity vip = openVip();
        click(vip.findViewById(R.id.bc));
        // The help dialog's positive button leads on to the code dialog.
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        AlertDialog codeDialog = alert();
        EditText field = (EditText) shadowOf(codeDialog).getView();
        // The code field is disabled and holds preset text.
        assertFalse(field.isEnabled());
        assertEquals(VipActivity.decodeText("gQl6qLKvVIP6pU86YEB6OkO6"), field.getText().toString());
        click(codeDialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the dialog stores no VIP flag and leaves no check pending.
        assertFalse(AppState.prefs().contains(VipActivity.decodeText("axA3nxA")));
        assertFalse(MainActivity.pendingVipCheck);
    }

    @Test
    public void faqLinkShowsItsDialog() {
        VipActivity vip = openVip();
        click(vip.findViewById(R.id.bd));
        assertEquals(VipActivity.decodeText("ykA7UEz7bEk75IB6"), shadowOf(alert()).getTitle().toString());
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(alert().isShowing());
    }

    @Test
    public void payChoicesToggleBuyShowsTheLockedNoticeAndCloseFinishes() {
        VipActivity vip = openVip();
        // The two payment choices exclude each other.
        click(vip.findViewById(R.id.b_));
        assertTrue(vip.alipayCheck.isChecked() && !vip.wechatCheck.isChecked());
        click(vip.findViewById(R.id.b7));
        assertTrue(vip.wechatCheck.isChecked() && !vip.alipayCheck.isChecked());

        ViewGroup screen = vip.findViewById(R.id.ay);
        // Clicks every plain Button in the screen, skipping checkboxes and radio buttons; the buy
        // button is among them, and its notice is the last alert.
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            if (child instanceof Button && !(child instanceof CompoundButton)) {
                click(child);
            }
        }
        assertEquals(VipActivity.decodeText("cc55Acy7aYB6nsA6nEy7aYz7GEP6mY88gQl6qLKvVIP6pU86YEB6OkO6"),
                shadowOf(alert()).getMessage().toString());

        // The close control finishes the screen.
        click(vip.findViewById(R.id.b2));
        assertTrue(vip.isFinishing());
    }

    @Test
    public void licenceCheckAndVipJobsRejectOnlyAStoredVipFlagThatFailsItsHash() throws Exception {
        // Threads running this check before the start, so only the one the start begins is
        // counted.
        Set<Thread> before = AppState.threadsRunning(LicenseCheckRunnable.class);
        AppState.reset();
        AppState.prefs().edit().putString("wenjianlujings", "/sdcard/Music/a.mp3").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        Set<Thread> started = new HashSet<Thread>();
        // Polls up to 100 times, 10 ms apart, for a new check thread.
        for (int i = 0; i < 100 && started.isEmpty(); i++) {
            started = AppState.threadsRunning(LicenseCheckRunnable.class);
            started.removeAll(before);
            Thread.sleep(10);
        }
        assertFalse(started.isEmpty());
        final Set<Thread> checks = started;
        // Not VIP: the check the start began runs its course (about 5 s) and the app stays.
        assertNull(AppState.exitStatus(() -> {
            for (Thread check : checks) {
                try {
                    check.join(10000);
                } catch (InterruptedException e) {
                }
                assertFalse(check.isAlive());
            }
        }));
        // No certificate under Robolectric: the signature check does nothing.
        assertNull(AppState.exitStatus(activity::checkAppSignature));
        // The skipped check saves no "qianming" entry.
        assertFalse(AppState.prefs().contains("qianming"));

        // A VIP flag stored with a code that fails its hash, reloaded as after the code dialog.
        AppState.prefs().edit().putBoolean(activity.decodeString("axA3nxA"), true)
                .putString(activity.decodeString("qyTv3y2HME"), "12345").commit();
        // With a check pending, resuming reruns the VIP check.
        MainActivity.pendingVipCheck = true;
        controller.pause().resume();
        assertTrue(activity.vipChecked);
        pick(popup(activity.findViewById(R.id.m)), R.id.cd);
        ((EditText) shadowOf(alert()).getView()).setText("我的歌");
        click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("我的歌", activity.titleText.getText().toString());
        // The slogan shows at once but is not saved, and a VIP notice follows.
        assertFalse(AppState.prefs().contains("biaoyu"));
        assertEquals(activity.decodeString("7s76q+O6"), shadowOf(alert()).getTitle().toString());
        // The interrupt ends the check's 5 s sleep at once; the check itself runs as written.
        assertEquals(Integer.valueOf(0), AppState.exitStatus(() -> {
            Thread.currentThread().interrupt();
            new LicenseCheckRunnable(activity).run();
        }));
        // Clears any interrupt left on this thread so it cannot end a later sleep.
        Thread.interrupted();
    }

    static boolean keptWithin10s() throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 s), idling the looper so posted results are
        // saved.
        for (int i = 0; i < 200 && !AppState.prefs().contains(KEPT); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return AppState.prefs().contains(KEPT);
    }

    /** The server's yes keeps the time (the start's own request); its other answer or none keeps nothing. */
    void keepsTheTimeOnlyOnTheServersYes(Runnable startsTheCheck, Runnable check) throws Exception {
        server = new PaymentServer();
        // The server answers yes until changed below.
        server.payable = true;
        startsTheCheck.run();
        assertTrue("asked " + server.requests("GET"), keptWithin10s());
        long kept = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AppState.prefs().getString(KEPT, "")).getTime();
        // The stored time must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - kept) < 60000);

        AppState.prefs().edit().remove(KEPT).commit();
        server.payable = false;
        // The check must ask again (more GETs) yet keep nothing on a no.
        int asked = server.requests("GET");
        check.run();
        assertTrue(server.requests("GET") > asked);
        assertFalse(AppState.prefs().contains(KEPT));

        // With no server, the request fails and nothing is kept.
        server.stop();
        server = null;
        check.run();
        assertFalse(AppState.prefs().contains(KEPT));
    }

    @Test
    public void vipScreenPaymentCheckKeepsTheTimeOnlyOnTheServersYes() throws Exception {
        // A one-element holder lets the first lambda hand the built screen to the second.
        final VipActivity[] vip = {null};
        keepsTheTimeOnlyOnTheServersYes(
                () -> vip[0] = Robolectric.buildActivity(VipActivity.class).setup().get(),
                () -> new ValidationFetchTask(vip[0]).run());
    }

    @Test
    public void mainScreenPaymentCheckKeepsTheTimeOnlyOnTheServersYes() throws Exception {
        final MainActivity[] activity = {null};
        keepsTheTimeOnlyOnTheServersYes(
                () -> activity[0] = main(),
                () -> new UpdateCheckTask(activity[0]).run());
    }

    @Test
    public void crashHandlersWriteTheLogToStorageAndCopyIt() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "简音播放器日志.txt");
        MainActivity activity = main();
        // The handler MainActivity installed when it started.
        final Thread.UncaughtExceptionHandler mainHandler = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals(Integer.valueOf(0), AppState.exitStatus(
                () -> mainHandler.uncaughtException(Thread.currentThread(), new RuntimeException("坏了"))));
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The log starts with a fixed heading and tags the message with its source class.
        assertTrue(text, text.startsWith("《简音播放器》错误代码(") && text.contains("[MainActivity]坏了"));
        assertEquals(text, clipboard(activity));
        // Handling the crash finishes the activity and exits with status 0.
        assertTrue(activity.isFinishing());

        MyService service = Robolectric.buildService(MyService.class).create().get();
        // Creating the service replaced the default handler with its own, which tags its log lines
        // with MyService.
        final Thread.UncaughtExceptionHandler serviceHandler = Thread.getDefaultUncaughtExceptionHandler();
        assertEquals(Integer.valueOf(0), AppState.exitStatus(
                () -> serviceHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("停了"))));
        text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("[MyService]停了"));
        assertEquals(text, clipboard(service));
    }
}
