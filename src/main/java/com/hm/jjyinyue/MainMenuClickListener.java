/*
 * Handles every entry of the main popup menu for MainActivity, turning each item id into an action
 * on the shared activity state, on the static player and effects held by MyService, or on saved
 * preferences. Most items open an AlertDialog built from an inflated layout. The dialog's buttons
 * and views are wired to small helper listener classes, and longer jobs run in helper task classes
 * started on new threads. Each helper receives this listener and reaches the activity through the
 * static getActivity accessor. Preference changes are committed at once, so the stored settings
 * match what the activity now holds.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.Build;
import android.text.Html;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * One instance serves as the popup menu's click listener. Every branch works on the one activity
 * given at construction.
 */
class MainMenuClickListener implements PopupMenu.OnMenuItemClickListener
{
    /**
     * The only link to the UI. Every menu branch reads or changes fields on it, and the helper
     * classes reach it through getActivity.
     */
    private final MainActivity activity;

    MainMenuClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Stays false for an id no case matches, so the click is reported as not handled. Every
        // listed case sets it to true.
        boolean result = false;
        switch (item.getItemId())
        {
            case R.id.bu:
                // Shows a progress dialog with only a cancel button, then sorts on a new thread so
                // the UI thread is not blocked. The task is given the dialog so it can work with
                // it when it finishes.
                View sortLayout = activity.getLayoutInflater().inflate(R.layout.j, null);
                final AlertDialog sortDialog = new AlertDialog.Builder(activity)
                        .setView(sortLayout)
                        .setNegativeButton("取消", null)
                        .setCancelable(false).create();
                sortDialog.show();
                FileSortTask fileSortTask = new FileSortTask(this, sortDialog);
                new Thread(fileSortTask).start();
                result = true;
                break;
            case R.id.bv:
                // Sorts the activity's array in place by natural String order, which compares
                // UTF-16 code units, so upper-case Latin letters come before lower-case. The
                // joined text is then stored under the same key the playlist is saved with.
                Arrays.sort(activity.songPaths);
                activity.playlistPathsText = activity.joinLines(activity.songPaths);
                activity.prefsEditor.putString("wenjianlujings", activity.playlistPathsText);
                // The list is committed before loadPlaylist so that the saved preference and the
                // visible list agree.
                activity.prefsEditor.commit();
                activity.loadPlaylist();
                Toast.makeText(activity, "排序完成", Toast.LENGTH_SHORT).show();
                result = true;
                break;
            case R.id.bx:
                // Writes the current list into the activity's app directory. The next case reads
                // it back from the same place.
                activity.saveListTo(activity.getAppDir());
                result = true;
                break;
            case R.id.by:
                activity.loadListFrom(activity.getAppDir());
                result = true;
                break;
            case R.id.bz:
                // Same pattern as the sort item: a dialog that can't be cancelled by back or
                // outside touch, and a scan that runs on its own thread with the dialog handed to
                // it.
                View waitLayout = activity.getLayoutInflater().inflate(R.layout.h, null);
                final AlertDialog waitDialog = new AlertDialog.Builder(activity)
                        .setView(waitLayout)
                        .setNegativeButton("取消", null)
                        .setCancelable(false).create();
                waitDialog.show();
                ScanFilesTask scanFilesTask = new ScanFilesTask(this, waitDialog);
                new Thread(scanFilesTask).start();
                result = true;
                break;
            case R.id.c0:
                activity.chooseScanFolder();
                result = true;
                break;
            case R.id.c1://扫描支持的后缀
                View extensionLayout = activity.getLayoutInflater().inflate(R.layout.c, null);
                // The edit box starts with the activity's current extension list. The underlined
                // link can reset it, and only the confirm button passes the edited text on for
                // saving.
                EditText extensionEditText = (EditText) extensionLayout.findViewById(R.id.u);
                TextView defaultButton = (TextView) extensionLayout.findViewById(R.id.v);
                defaultButton.setClickable(true);//设置超链接可点击
                defaultButton.setText(Html.fromHtml("<u>点此恢复默认</u>"));//添加下划线
                defaultButton.setOnClickListener(new DefaultExtensionClickListener(this, extensionEditText));
                extensionEditText.setText(activity.supportedExtensions);
                new AlertDialog.Builder(activity).setTitle("扫描设置")
                        .setView(extensionLayout)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new SaveExtensionListener(this, extensionEditText)).create().show();
                result = true;
                break;
            case R.id.c3://开启低音效果
                enableBassBoost();
                result = true;
                break;
            case R.id.c4://关闭低音效果
                disableBassBoost();
                result = true;
                break;
            case R.id.c6:
                activity.showEqualizer();
                result = true;
                break;
            case R.id.c7://听歌猜歌
                // The main player is paused and the play button switched to its paused image, so
                // the game's clip is the only thing heard.
                if (MyService.mediaPlayer.isPlaying())
                {
                    MyService.mediaPlayer.pause();
                    activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.x));
                }
                View guessLayout = activity.getLayoutInflater().inflate(R.layout.d, null);
                EditText answerInput = (EditText) guessLayout.findViewById(R.id.y);
                TextView discText = (TextView) guessLayout.findViewById(R.id.w);
                TextView promptText = (TextView) guessLayout.findViewById(R.id.x);
                Button answerButton = (Button) guessLayout.findViewById(R.id.z);
                answerInput.setHint("输入其中一个字就行");
                // Resets the game's shared counter before the rotation task starts reading it.
                activity.guessTick = 0;
                RotationLoopTask rotationLoopTask = new RotationLoopTask(this, discText);
                new Thread(rotationLoopTask).start();
                MediaPlayer clipPlayer = new MediaPlayer();
                clipPlayer.reset();
                try
                {
                    // Math.random() is below 1, so the floored product lies in 0 to length-1. For
                    // example, 0.73 with 10 songs gives index 7.
                    activity.guessIndex = (int) (Math.random() * activity.songPaths.length);
                    // From the random song on, the first of at least 200000 bytes is picked, so
                    // very short or broken files are skipped. If no file in the list reaches that
                    // size, the random song stays. An empty songPaths makes index 0 out of range,
                    // which is caught below.
                    for (int tried = 0; tried < activity.songPaths.length; tried++)
                    {
                        String path = activity.songPaths[activity.guessIndex];
                        if (new File(path).length() >= 200000)
                        {
                            break;
                        }
                        activity.guessIndex = (activity.guessIndex + 1) % activity.songPaths.length;
                    }
                    // Any failure here, such as an unreadable path or an index error, is
                    // swallowed. The player is then left unprepared.
                    clipPlayer.setDataSource(activity.songPaths[activity.guessIndex]);
                    clipPlayer.setLooping(true);
                    clipPlayer.prepare();
                }
                catch (Exception e)
                {
                }
                try
                {
                    clipPlayer.start();
                }
                catch (IllegalStateException e)
                {
                    // Setup failed above: the game opens without a clip, as GuessPlayClickListener
                    // and GuessExitListener allow.
                }
                // The auto-pause task and the disc, answer and hint listeners all get the same
                // clip player or prompt view, so they act on one shared game state.
                AutoPauseTask autoPauseTask = new AutoPauseTask(this, clipPlayer, promptText);
                new Thread(autoPauseTask).start();
                discText.setOnClickListener(new GuessPlayClickListener(this, clipPlayer, promptText));
                answerButton.setOnClickListener(new GuessAnswerClickListener(this, answerInput, promptText));
                promptText.setOnClickListener(new GuessHintClickListener(this, promptText));
                new AlertDialog.Builder(activity).setTitle("听曲猜歌").setView(guessLayout)
                        .setCancelable(false).setPositiveButton("退出", new GuessExitListener(this, clipPlayer)).create().show();
                result = true;
                break;
            case R.id.c8://随便听听
                // Resets the counter shared by the two random-listen tasks before either starts.
                activity.randomListenTick = 0;
                // Keeps the display awake while the random-listen screen is open.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                View randomLayout = activity.getLayoutInflater().inflate(R.layout.q, null);
                final TextView topLine = (TextView) randomLayout.findViewById(R.id.ar);
                final TextView line1 = (TextView) randomLayout.findViewById(R.id.as);
                final TextView line2 = (TextView) randomLayout.findViewById(R.id.at);
                final TextView line3 = (TextView) randomLayout.findViewById(R.id.au);
                final TextView line4 = (TextView) randomLayout.findViewById(R.id.av);
                final TextView line5 = (TextView) randomLayout.findViewById(R.id.aw);
                TextView nowPlayingText = (TextView) randomLayout.findViewById(R.id.ax);
                final TextView headerText = (TextView) randomLayout.findViewById(R.id.ao);
                final LinearLayout listLayout = (LinearLayout) randomLayout.findViewById(R.id.ap);
                final TextView overlayText = (TextView) randomLayout.findViewById(R.id.aq);
                overlayText.setBackgroundColor(16777215);
                // The song list container is turned upside down before the tasks begin to fill and
                // move it.
                listLayout.setRotation(180);
                if (MyService.mediaPlayer.isPlaying())
                {
                    MyService.mediaPlayer.pause();
                    activity.playButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.x));
                }
                // Created with no data source. Both the animation task and the exit listener get
                // this same instance, so each works with the one player.
                MediaPlayer randomPlayer = new MediaPlayer();

                // Two threads start here and run side by side: one handles the list text lines,
                // the other the now-playing text, the list and the player.
                RandomListenTask randomListenTask = new RandomListenTask(this, topLine, listLayout, line1, line2, line3, line4, line5, headerText);
                new Thread(randomListenTask).start();

                RandomListenAnimTask randomListenAnimTask = new RandomListenAnimTask(this, nowPlayingText, listLayout, randomPlayer);
                new Thread(randomListenAnimTask).start();

                new AlertDialog.Builder(activity).setTitle("随便听听")
                        .setView(randomLayout).setCancelable(false).setPositiveButton("退出", new RandomListenExitListener(this, randomPlayer))
                        .create().show();
                result = true;
                break;
            case R.id.c9:
                // Both the activity and the service are flagged that the trial screen is open,
                // before any check below runs.
                activity.vipTrialOpen = true;
                MyService.vipTrialActive = true;
                View yyyy = activity.getLayoutInflater().inflate(R.layout.p, null);
                AlertDialog ssl = new AlertDialog.Builder(activity)
                        .setTitle(activity.decodeString("TkP6mcz6YUP6m+y6"))
                        .setView(yyyy).setCancelable(false)
                        .setPositiveButton("取消", new ResetSelectionListener(this)).create();
                TextView qq = (TextView) yyyy.findViewById(R.id.ai);
                TextView squshitingriqi = (TextView) yyyy.findViewById(R.id.an);
                Button yiyongshiyong = (Button) yyyy.findViewById(R.id.aj);
                Button weimei = (Button) yyyy.findViewById(R.id.ak);
                CheckBox lll = (CheckBox) yyyy.findViewById(R.id.al);
                LinearLayout mmm = (LinearLayout) yyyy.findViewById(R.id.am);
                // The extra options panel starts hidden; the play button's listener receives it.
                mmm.setVisibility(View.GONE);
                // These three values combine to 16 + 49 - 5 = 60. The same sum is used below as a
                // divisor and as the allowance.
                int qwer = 15 + 1;
                int asdf = 49;
                int zxcv = 5;
                long jjj = 0;
                long kkk = -1;
                // Formats and parses with the device's default locale and time zone. The stored
                // time and the file copy must be written in this same pattern to parse later.
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // On first use, the current time is saved in preferences. It is also written to a
                // file in the app directory if that file doesn't exist yet, so a second copy
                // survives apart from preferences.
                if (activity.preferences.getString("shuangqushitingriqi", "").equals(""))
                {
                    String tingwei00 = f.format(new Date());
                    activity.prefsEditor.putString("shuangqushitingriqi", tingwei00);
                    activity.prefsEditor.commit();
                    String u = new StringBuffer().append(new StringBuffer().append(activity.getAppDir()).append(activity.decodeString("H2MCM6Yl")).toString()).toString();
                    File uu = new File(u);
                    if (!uu.exists())
                    {
                        activity.writeFile(new StringBuffer().append(new StringBuffer().append(activity.getAppDir()).append(activity.decodeString("H2MCM6Yl")).toString()).toString(), tingwei00);
                    }
                }
                // The full feature set is unlocked only when the VIP flag is set and both codes
                // match after the same 10 rounds of hashing. Otherwise the time allowance below
                // applies.
                if (activity.vipChecked && activity.hashRepeatedly(activity.registrationCode, 10).equals(activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10)))
                {
                    if (MyService.mediaPlayer.isPlaying())
                    {
                        MyService.mediaPlayer.pause();
                    }
                    yiyongshiyong.setEnabled(true);
                    weimei.setEnabled(true);
                    lll.setEnabled(true);
                    qq.setText(activity.decodeString("GoYUP6m3Q6PUO6jcy74+k7"));
                }
                else
                {
                    try
                    {
                        // Elapsed milliseconds since the stored first-use time. If this parse
                        // throws, jjj stays 0 and the file comparison below is skipped.
                        jjj = new Date().getTime() - f.parse(activity.preferences.getString("shuangqushitingriqi", "")).getTime();
                        String haoyou = new StringBuffer().append(new StringBuffer().append(activity.getAppDir()).append(activity.decodeString("H2MCM6Yl")).toString()).toString();
                        File haoyou0 = new File(haoyou);
                        if (haoyou0.exists())
                        {
                            // When the file holds a time other than the preference, the larger
                            // absolute elapsed time of the two is used. Setting back either copy
                            // alone does not shorten it.
                            if (!activity.readFile(new StringBuffer().append(new StringBuffer().append(activity.getAppDir()).append(activity.decodeString("H2MCM6Yl")).toString()).toString()).equals(activity.preferences.getString("shuangqushitingriqi", "")))
                            {
                                long otime = new Date().getTime() - f.parse(activity.readFile(new StringBuffer().append(new StringBuffer().append(activity.getAppDir()).append(activity.decodeString("H2MCM6Yl")).toString()).toString())).getTime();
                                if (Math.abs(otime) > jjj)
                                {
                                    jjj = Math.abs(otime);
                                }
                            }
                        }
                    }
                    catch (ParseException e)
                    {
                    }
                    // The divisions are integer, so this is 60 minus whole minutes elapsed. For
                    // example, 25 min 40 s = 1,540,000 ms gives 1540 s, then 25 min, then kkk =
                    // 35. Under one minute gives 60. Math.abs keeps a clock set earlier than the
                    // stored time from adding time.
                    kkk = qwer + asdf - zxcv - Math.abs(jjj / 1000 / (qwer + asdf - zxcv));
                    // The test is kkk >= 0, so minute 60 still unlocks with 0 left and minute 61
                    // gives -1 and locks. On the VIP branch kkk stays -1 when passed on below.
                    if (kkk >= 2 - 2)
                    {
                        if (MyService.mediaPlayer.isPlaying())
                        {
                            MyService.mediaPlayer.pause();
                        }
                        yiyongshiyong.setEnabled(true);
                        weimei.setEnabled(true);
                        lll.setEnabled(true);
                        qq.setText(new StringBuffer().append(new StringBuffer().append(activity.decodeString("KzVKNAIL4yIL87MNliGJZlOMtyTOJkLNx6ROtOMN/PKPBiILdJnB7l6q+O6OkO67Il6YEB6")).append(kkk).toString()).append(activity.decodeString("cc550oi7FQy6K3Q6bsz7JEk7fMl65cR6qLKvAcy7aYB6cc55Fkz7gIy6")).toString());
                    }
                    else
                    {
                        yiyongshiyong.setEnabled(false);
                        weimei.setEnabled(false);
                        lll.setEnabled(false);
                        qq.setText(activity.decodeString("cc550oi7FQy6K3Q6bsz7JEk7fMl65cR6qLKvAcy7aYB6mY88F3P6tU86YEB6Os66v+k7"));
                    }
                    if ((asdf + 11) / (qwer - 1) != 4)
                    {
                        activity.runOnUiThread(new ClearContentTask(this));
                    }
                }
                // Both buttons get their listeners on every path. Whether they respond depends on
                // the enabled state set above, and the play listener receives the remaining
                // minutes.
                yiyongshiyong.setOnClickListener(new SongPickClickListener(this, qq, yiyongshiyong));
                weimei.setOnClickListener(new PlayClickListener(this, kkk, lll, qq, weimei, mmm, ssl));
                ssl.show();
                result = true;
                break;
            case R.id.c_:
                // A dialog with no title or message, whose two buttons run the same enable and
                // disable methods as the separate menu items.
                new AlertDialog.Builder(activity)
                        .setPositiveButton("开启", new BassBoostEnableListener(this))
                        .setNegativeButton("关闭", new BassBoostDisableListener(this)).create().show();
                result = true;
                break;
            case R.id.ca://自动关闭
                EditText minutesInput = new EditText(activity);
                minutesInput.setFocusable(true);
                // Starts at 20 and accepts only digits. The confirm listener reads the text when
                // pressed.
                minutesInput.setText("20");
                minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                new AlertDialog.Builder(activity).setTitle("在__分钟后关闭，输入0取消定时关闭。").setView(minutesInput)
                        .setNegativeButton("取消", null).setMessage("(每次重新设置将会自动作废上一次的设置)")
                        .setPositiveButton("确定", new TimerSetConfirmListener(this, minutesInput)).create().show();
                result = true;
                break;
            case R.id.cc:
                activity.startActivity(new Intent(activity, VipActivity.class));
                result = true;
                break;
            case R.id.cd://自定义标语
                EditText sloganInput = new EditText(activity);
                sloganInput.setFocusable(true);
                // The slogan dialog has no cancel button, so it closes only by confirm, back or an
                // outside touch.
                new AlertDialog.Builder(activity).setTitle("设置自定义标语:").setView(sloganInput)
                        .setPositiveButton("确定", new SaveStatementListener(this, sloganInput)).create().show();
                result = true;
                break;
            case R.id.cf://app背景图片
                // Request code 2 identifies the picked image when the activity receives the result.
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                // Opens the system content picker limited to image types.
                activity.startActivityForResult(pickIntent, 2);
                result = true;
                break;
            case R.id.cg://取消背景图片
                // The list goes back to plain white. The saved path and the in-memory path are
                // both emptied, so the choice does not come back on restart.
                activity.songListView.setBackgroundColor(Color.WHITE);
                activity.prefsEditor.putString("backpic", "");
                activity.prefsEditor.commit();
                activity.backgroundPicPath = "";
                result = true;
                break;
            case R.id.ci://设置字体颜色
                String message = "请选择要设置的颜色";
                // Only the message text depends on VIP status. Both colour buttons are offered
                // either way.
                if (!activity.vipChecked)
                {
                    message = "此功能为VIP功能，非VIP用户设置颜色后单次有效，重启后失效。开通VIP后可永久生效。";
                }
                AlertDialog colorDialog = new AlertDialog.Builder(activity)
                        .setTitle("歌曲列表字体颜色")
                        .setMessage(message)
                        .setPositiveButton("歌名颜色", new TitleColorButtonListener(this))
                        .setNegativeButton("路径颜色", new SubtitleColorButtonListener(this)).create();
                colorDialog.show();
                result = true;
                break;
            case R.id.cj://重置默认颜色
                activity.primaryColor = -12698050;
                activity.secondaryColor = -8289919;
                // notifyDataSetInvalidated makes the list redraw its rows with the new colours
                // right away. The values are then saved under the same keys the colour settings
                // use.
                activity.songAdapter.notifyDataSetInvalidated();
                activity.prefsEditor.putInt("colorda", activity.primaryColor);
                activity.prefsEditor.putInt("colorxiao", activity.secondaryColor);
                activity.prefsEditor.commit();
                result = true;
                break;
            case R.id.ck://设置字体大小
                View fontSizeLayout = activity.getLayoutInflater().inflate(R.layout.t, null);
                SeekBar seekBar = (SeekBar) fontSizeLayout.findViewById(R.id.bf);
                TextView sizeText = (TextView) fontSizeLayout.findViewById(R.id.be);
                // The slider runs 0 to 50 and starts at the current title size, with the label
                // showing the same number.
                seekBar.setMax(50);
                seekBar.setProgress(activity.titleTextSize);
                sizeText.setText("" + activity.titleTextSize);
                try
                {
                    // Tinting is best effort: any exception while colouring is ignored and the
                    // slider keeps its default look.
                    seekBar.getThumb().setColorFilter(activity.themeColor, PorterDuff.Mode.SRC_ATOP);
                    seekBar.getProgressDrawable().setColorFilter(activity.themeColor,PorterDuff.Mode.SRC_ATOP);
                }
                catch (Exception e)
                {
                }
                seekBar.setOnSeekBarChangeListener(new FontSizeChangeListener(this, sizeText));
                new AlertDialog.Builder(activity).setTitle("字体大小")
                        .setView(fontSizeLayout).setPositiveButton("确定", null).create().show();
                result = true;
                break;
            case R.id.cl://声道调节
                View balanceLayout = activity.getLayoutInflater().inflate(R.layout.o, null);
                SeekBar balanceBar = (SeekBar) balanceLayout.findViewById(R.id.ah);
                TextView balanceText = (TextView) balanceLayout.findViewById(R.id.ag);
                // Progress 10 is the middle of 0 to 20, and the label shows 0 there for an even
                // balance. Converting the position into channel levels is left to the listener.
                balanceBar.setMax(20);
                balanceBar.setProgress(10);
                balanceText.setText("0");
                try
                {
                    balanceBar.getThumb().setColorFilter(activity.themeColor, PorterDuff.Mode.SRC_ATOP);
                    balanceBar.getProgressDrawable().setColorFilter(activity.themeColor,PorterDuff.Mode.SRC_ATOP);
                }
                catch (Exception e)
                {
                }
                balanceBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, balanceText));
                new AlertDialog.Builder(activity).setTitle("声道平衡")
                        .setView(balanceLayout).setPositiveButton("确定", null).create().show();
                result = true;
                break;
            case R.id.cn://输出手机扬声器
                // A wired headset bypasses both speakers, so switching is refused and the audio
                // settings are left as they are.
                if (activity.audioManager.isWiredHeadsetOn())
                {
                    activity.showMessage("插入耳机的状态下不支持切换输出设备");
                }
                else
                {
                    // With speakerphone off, communication mode sends sound to the earpiece.
                    // MODE_IN_COMMUNICATION exists only from Honeycomb (API 11) on, so older
                    // devices use MODE_IN_CALL.
                    activity.audioManager.setSpeakerphoneOn(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    {
                        activity.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    else
                    {
                        activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }
                }
                result = true;
                break;
            case R.id.co://输出外部扬声器
                if (activity.audioManager.isWiredHeadsetOn())
                {
                    activity.showMessage("插入耳机的状态下不支持切换输出设备");
                }
                else
                {
                    // Normal mode is restored first, so turning speakerphone on puts playback back
                    // on the loudspeaker.
                    activity.audioManager.setMode(AudioManager.MODE_NORMAL);
                    activity.audioManager.setSpeakerphoneOn(true);
                }
                result = true;
                break;
            case R.id.cp://批量清理歌曲
                EditText keywordInput = new EditText(activity);
                keywordInput.setFocusable(true);
                // Matching and removal are done by the confirm listener with the typed text. The
                // message explains the rules for an empty string, "/.", an extension or a folder
                // name.
                new AlertDialog.Builder(activity).setTitle("批量清理歌曲列表").setView(keywordInput)
                        .setNegativeButton("取消", null)
                        .setMessage("歌曲完整路径中包含输入的字符串的歌曲将会被出除歌曲列表(不删除文件)。提示：什么都不输入代表移除全部。输入/.代表移除隐藏歌曲。输入文件的拓展名代表移除这个类型的全部歌曲。输入文件夹的名字代表移除这个文件夹的全部歌曲。")
                        .setPositiveButton("确定", new ClearByKeywordListener(this, keywordInput)).create().show();
                result = true;
                break;
            case R.id.cq:
                // Dropping entries that no longer point to usable files is left entirely to the
                // activity method.
                activity.removeInvalidSongs();
                result = true;
                break;
            case R.id.cr://关于
                View view = activity.getLayoutInflater().inflate(R.layout.e, null);

                TextView itemAuthorView = (TextView) view.findViewById(R.id.a0);
                TextView itemUsageView = (TextView) view.findViewById(R.id.a2);
                TextView supportLinkView = (TextView) view.findViewById(R.id.a3);
                TextView itemFeaturesView = (TextView) view.findViewById(R.id.a1);
                TextView authorLinkView = (TextView) view.findViewById(R.id.a4);

                itemAuthorView.setText(activity.decodeString("bY88R+B6OQy6Vcz6VIP6XcB6bY88pcB6VE76t3l6VIP6XcB6"));

                itemUsageView.setText(activity.decodeString("qBVnMlXfhq35wyTHgiK7A6C3l6LEB6bc76JUl6voR6u3A7"));

                itemFeaturesView.setText(activity.decodeString("bY88v3y6a776nIl6bY88bsR6a776bY88MQ86a776"));

                // Html.fromHtml renders the markup held in these strings. Both link views are made
                // clickable and given their own listeners.
                supportLinkView.setText(Html.fromHtml(activity.decodeString("Gp20cplc55w376/sP6bE76qQz7kc55mkz6lc55U7k7p3y64IO6Os66kc55+uhp")));
                authorLinkView.setText(Html.fromHtml(activity.decodeString("Gp20cpx+B6LEP6WAP61UP6+uhp")));
                supportLinkView.setClickable(true);
                authorLinkView.setClickable(true);
                authorLinkView.setOnClickListener(new AuthorLinkClickListener(this));
                supportLinkView.setOnClickListener(new SupportLinkClickListener(this));

                new AlertDialog.Builder(activity)
                        .setTitle(activity.getAppName(activity) + "v" + activity.versionName)
                        .setView(view)

                        .setPositiveButton("确定", new AboutDialogConfirmListener(this))
                        .setNegativeButton(activity.decodeString("WAP61UP6L+P6aoQ6"), new AboutDialogNegativeListener(this)).create().show();

                result = true;
                break;
            case R.id.cs://完全退出
                if (MyService.mediaPlayer.isPlaying())
                {
                    // Playback is paused before the activity closes. The exit task then continues
                    // on its own thread after finish returns.
                    MyService.mediaPlayer.pause();
                }
                activity.finish();
                AppExitTask appExitTask = new AppExitTask(this);
                new Thread(appExitTask).start();
                result = true;
                break;
        }
        return result;
    }

    /**
     * Turns bass boost on for the main player; the c3 menu item and BassBoostEnableListener
     * both run it.
     */
    void enableBassBoost()
    {
        // Any exception, such as the effect being unavailable, skips everything after it. The
        // saved on-state is then not changed and only the failure toast is shown.
        try
        {
            int i = MyService.mediaPlayer.getAudioSessionId();
            // Priority 0 attached to the main player's audio session, so the effect follows that
            // player's output.
            MyService.bassBoost = new BassBoost(0, i);
            // 1000 is the top of BassBoost's 0 to 1000 strength range.
            MyService.bassBoost.setStrength((short) 1000);
            MyService.bassBoost.setEnabled(true);
            // The headphone tip appears only while this key is empty. Storing "not" makes it a
            // one-time notice.
            if (activity.preferences.getString("diyicikaiqidiyi", "").equals(""))
            {
                activity.showAlert("提示", "请带上耳机或外接音箱，效果更明显。手机扬声器可能听不出来效果。");
                activity.prefsEditor.putString("diyicikaiqidiyi", "not");
                activity.prefsEditor.commit();
            }
            activity.prefsEditor.putBoolean("diyinkai", true);
            activity.prefsEditor.commit();
        }
        catch (Exception e)
        {
            activity.showMessage("开启失败，API接口错误。");
        }
    }

    /**
     * Turns bass boost off; the c4 menu item and BassBoostDisableListener both run it.
     */
    void disableBassBoost()
    {
        // If the service holds no effect yet, the resulting exception is swallowed and the saved
        // flag is not set to false.
        try
        {
            MyService.bassBoost.setEnabled(false);
            activity.prefsEditor.putBoolean("diyinkai", false);
            activity.prefsEditor.commit();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Static accessor for the private activity field. The helper listeners and tasks that receive
     * this instance call it to reach the activity.
     */
    static MainActivity getActivity(MainMenuClickListener listener)
    {
        return listener.activity;
    }
}
