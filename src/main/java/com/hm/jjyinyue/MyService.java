/*
 * Runs the playback service around one static MediaPlayer and static settings that activities and
 * listeners read and write directly. onCreate marks the service running, posts a foreground
 * notification named after the current file, and attaches a bass-boost effect to the player's
 * audio session. It also registers the headphone-unplug receiver and installs the prepared and
 * completion listeners. onStartCommand adds the call-state listener, and onDestroy removes the
 * receiver and that listener and clears the running flag. playPcmFile is a separate blocking path
 * that streams raw PCM through an AudioTrack until the static stopped flag is set.
 */
package com.hm.jjyinyue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.PresetReverb;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyService extends Service {
    public static String[] playlist;
    /**
     * Created once at class load and shared by every user. onCreate attaches its listeners and the
     * bass effect to this same object.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static PowerManager.WakeLock wakeLock;
    /**
     * onCreate shows the text after the last slash: "/music/a.mp3" gives "a.mp3", and the empty
     * default gives empty text.
     */
    public static String currentPath = "";    // 当前播放文件路径
    public static BassBoost bassBoost;        // 低音增强效果器
    public static boolean running = false;    // 服务运行状态
    public static float playbackSpeed = 1;    // 播放倍速
    public static String playMode = "全部";   // 播放模式：单曲/全部/随机
    public static boolean autoPlay = true;
    public static int timerMinutes = 60;
    public static int timerSeconds = 0;
    public static boolean timerRunning = false;
    public static boolean vipTrialActive = false;
    /**
     * volatile, so a stop set by another thread is seen by the PCM loop at its next chunk.
     */
    static volatile boolean stopped = false;
    public static TelephonyManager telephonyManager; // 来电监听
    public static PresetReverb presetReverb;  // 预设混响效果器
    /**
     * Both are built with this service. The receiver is registered in onCreate and the call
     * listener in onStartCommand; onDestroy removes both.
     */
    public BroadcastReceiver noisyReceiver = new NoisyReceiver(this);
    PhoneStateListener callListener = new PhoneCallStateListener(this);
    boolean pausedByCall = false;

    /**
     * 播放 PCM 格式音频文件
     *
     * @param path      PCM 文件路径
     * @param leftVol   左声道音量
     * @param rightVol  右声道音量
     */
    public static void playPcmFile(String path, int leftVol, int rightVol) {
        // 未被停止时循环播放同一文件
        do {
            // 计算 PCM 播放缓冲区最小大小（采样率：44100Hz, 立体声）
            int minBufSize = AudioTrack.getMinBufferSize(44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // A fresh AudioTrack is made on each repeat and released in the finally block. Its
            // buffer is the minimum size for 44.1 kHz, stereo, 16-bit.
            AudioTrack audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    44100,
                    AudioFormat.CHANNEL_OUT_STEREO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufSize,
                    AudioTrack.MODE_STREAM);
            audioTrack.play();
            // The int volumes are widened to the float gains that setStereoVolume takes.
            audioTrack.setStereoVolume(leftVol, rightVol); // 设置左右声道音量
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(path);
                fileInputStream.read(new byte[44]); // 跳过 44 字节文件头
                byte[] buffer = new byte[512];
                int read;
                // stopped is checked after each 512-byte read, so a stop ends playback within one
                // chunk. In stream mode the blocking write paces the loop to the playback rate.
                while ((read = fileInputStream.read(buffer)) != -1 && !stopped) {
                    // Only the bytes just read are written, so a short last chunk repeats nothing.
                    audioTrack.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A missing file has nothing to repeat.
                return;
            } catch (IOException e) {
                // A read error ends only this pass; the outer loop starts the file again unless
                // stopped is set.
                e.printStackTrace();
            } finally {
                // Stop and release run on every exit path, including the early return for a
                // missing file.
                audioTrack.stop();
                audioTrack.release();
                if (fileInputStream != null)
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        } while (!stopped);
    }

    /**
     * Runs SleepTimerTask on a new thread and sets timerRunning first, so other code sees the flag
     * before the task starts.
     */
    public static void startSleepTimer() {
        // Each call starts another thread, so two calls run two timer tasks at once.
        timerRunning = true;
        SleepTimerTask task = new SleepTimerTask();
        new Thread(task).start();
    }

    // 查找字符串在数组中的最后一个匹配索引
    public int indexOf(String text, String[] list) {
        // The result is 0 when nothing matches, the same as a match at the first entry. For [a, b,
        // b], "b" gives 2 and "z" gives 0.
        int pos = 0;
        for (int i = 0; i < list.length; i++)
            if (text.equals(list[i]))
                pos = i;
        return pos;
    }

    /**
     * 注册耳机拔出广播接收器
     */
    public void registerNoisyReceiver() {
        // Called once from onCreate; onDestroy unregisters this same receiver object.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, intentFilter);
    }

    public void showNotification(String content) {
        // Uses a fixed title, with content as the notification body.
        showForegroundNotification("简音播放器", content);
    }

    /**
     * 显示前台服务通知（兼容 Android 8.0+）
     */
    public void showForegroundNotification(String title, String content) {
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 26 a notification needs a channel. Creating it again with the same id on later
        // calls does not add a second channel.
        if (sdkInt >= Build.VERSION_CODES.O) {
            //Android 8.0 Version
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "jianyinbofangqi"; // 频道id
            String channelName = "简音播放器";//频道名
            // Low importance, with sound, lights and vibration off, keeps the persistent notice
            // silent.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            //关闭指示灯
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            //关闭振动
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                //注册通知渠道
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setChannelId(channelId)
                    .setAutoCancel(false)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis());
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code,
            // so a tap opens MainActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT); // 指定通知栏点击事件
            Notification notification = notificationBuilder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.i).build();
            // Id 1 is reused on every call, so a later call updates the same foreground
            // notification instead of adding another.
            startForeground(1, notification);//开始前台服务
        } else {
            //Android 8.0以下
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setVibrate(null)
                    .setSound(null)
                    .setSmallIcon(R.drawable.i);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = notificationBuilder.setContentIntent(pendingIntent).build();
            // On older releases the notice is made uncleared through FLAG_NO_CLEAR, since no
            // channel exists.
            notification.flags = Notification.FLAG_NO_CLEAR; // 通知不可清除
            startForeground(1, notification);
        }
    }

    // 保存文本到文件
    public void writeTextFile(String path, String content) {
        try {
            // Overwrites any existing file with the UTF-8 bytes of content. The stream closes in
            // finally even if write fails, and any failure is only printed.
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            byte[] bytes = content.getBytes("UTF-8");
            try {
                fileOutputStream.write(bytes);
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取外部存储根目录路径
    public String getStorageRoot() {
        File rootPath = null;
        String state = Environment.getExternalStorageState();  //判断sd卡是否存在
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory();    //获取根目录
        }
        // Empty when external storage is not mounted, as VipActivity.getStoragePath gives.
        return rootPath == null ? "" : rootPath.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        // The handler applies process-wide, to every thread without its own handler, and is set
        // again each time onCreate runs.
        Thread.setDefaultUncaughtExceptionHandler(new MyServiceCrashHandler(this)); // 未捕获异常处理
        MyService.running = true;  // 标记服务已启动
        wakeLock = null;
        SharedPreferences sharedPreferences = getSharedPreferences("date1", Context.MODE_PRIVATE);
        // The notification text is the file name after the last slash of currentPath.
        showForegroundNotification("简音播放器", currentPath.substring(currentPath.lastIndexOf("/") + 1, currentPath.length()));
        try {
            // Priority 0 on the player's session; strength 1000 is the top of the 0-1000 range,
            // and "diyinkai" (default false) decides whether it is on. If the effect cannot be
            // made, the failure is swallowed and bassBoost keeps its old value.
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
            bassBoost.setStrength((short) 1000);  // 设置低音强度（0-1000）
            bassBoost.setEnabled(sharedPreferences.getBoolean("diyinkai", false));
        } catch (Exception e) {
        }
        registerNoisyReceiver(); // 注册耳机拔出广播
        // Set on the shared static player each time the service is created, replacing any earlier
        // listeners.
        mediaPlayer.setOnPreparedListener(new MyServicePreparedListener(this));   // 准备完成处理
        mediaPlayer.setOnCompletionListener(new MyServiceCompletionListener(this));  // 播放完成处理
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        MyService.running = false;
        unregisterReceiver(noisyReceiver);
        if (telephonyManager != null) {
            // LISTEN_NONE stops call-state callbacks to callListener.
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        }
        Log.d("Service", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception here, such as no telephony service, is swallowed so that the start command
        // still completes.
        try {
            // The service's one call listener; a repeated start command registers it again, which
            // adds no second one.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
