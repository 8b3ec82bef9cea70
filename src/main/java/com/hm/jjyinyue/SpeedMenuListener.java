/*
 * Handles the speed popup menu by driving the shared MyService.mediaPlayer. Each fixed-speed item
 * writes a speed into the player's PlaybackParams, stores it in MyService.playbackSpeed and
 * updates the activity's speedText label. Before that, the handler turns MyService.autoPlay off
 * through ClickDelayTask when nothing is playing, and it loads the first song when lastPlayedPath
 * is empty. The custom-speed item instead opens a dialog whose confirm button is handled by
 * SpeedDialogClickListener. After every click, a speed under 0.46 stops the player and a
 * PlayIconDelayTask thread is started.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

class SpeedMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The activity whose fields (lastPlayedPath, songPaths, speedText, clickCount) are read and
     * written by this listener and by ClickDelayTask.
     */
    private final MainActivity activity;
    SpeedMenuListener(MainActivity a){
        this.activity=a;
    }

    /**
     * Static accessor so ClickDelayTask and PlayIconDelayTask can reach the activity.
     */
    static MainActivity getActivity(SpeedMenuListener listener){
        return listener.activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Captured before any speed change, because setting a non-zero speed on a paused
        // MediaPlayer starts playback; the re-pause checks in each branch rely on this original
        // state.
        boolean isPlay = MyService.mediaPlayer.isPlaying();
        //未在播放时先关闭autoPlay,由ClickDelayTask在一秒后恢复
        if(!isPlay){
            MyService.autoPlay = false;
            Runnable task = new ClickDelayTask(this);
            new Thread(task).start();
        }
        // An empty path means no song has been loaded, so the first entry of songPaths is prepared
        // and the later PlaybackParams calls act on a loaded song. Any failure here, for example
        // an empty songPaths array, is swallowed.
        if(activity.lastPlayedPath.equals("")){
            try {
                MyService.mediaPlayer.setDataSource(activity.songPaths[0]);
                MyService.mediaPlayer.prepare();
            } catch (Exception ignored) { }
        }
        switch (item.getItemId()){
            case R.id.bg:
                // PlaybackParams exists only from API 23 (M) on, so older systems get only the
                // toast.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    PlaybackParams params = MyService.mediaPlayer.getPlaybackParams();
                    params.setSpeed(0.5f);
                    MyService.mediaPlayer.setPlaybackParams(params);
                    MyService.playbackSpeed = 0.5f;
                    activity.speedText.setText(MyService.playbackSpeed+"倍");
                }else{
                    Toast.makeText(activity,"倍速不支持安卓6.0以下的系统",Toast.LENGTH_SHORT).show();
                }
                //如果之前未在播放,重新暂停
                if(!isPlay&&!activity.lastPlayedPath.equals("")){
                    try {
                        MyService.mediaPlayer.pause();
                    }catch (Exception ignored){
                    }
                }
                break;
            case R.id.bh:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    PlaybackParams params = MyService.mediaPlayer.getPlaybackParams();
                    params.setSpeed(1);
                    MyService.mediaPlayer.setPlaybackParams(params);
                    MyService.playbackSpeed = 1;
                    // At normal speed the label shows the plain 倍速 text instead of a number.
                    activity.speedText.setText("倍速");
                }else{
                    Toast.makeText(activity,"倍速不支持安卓6.0以下的系统",Toast.LENGTH_SHORT).show();
                }
                if(!isPlay&&!activity.lastPlayedPath.equals("")){
                    try {
                        MyService.mediaPlayer.pause();
                    }catch (Exception ignored){
                    }
                }
                break;
            case R.id.bi:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    PlaybackParams params = MyService.mediaPlayer.getPlaybackParams();
                    params.setSpeed(1.2f);
                    MyService.mediaPlayer.setPlaybackParams(params);
                    MyService.playbackSpeed = 1.2f;
                    activity.speedText.setText(MyService.playbackSpeed+"倍");
                }else{
                    Toast.makeText(activity,"倍速不支持安卓6.0以下的系统",Toast.LENGTH_SHORT).show();
                }
                if(!isPlay&&!activity.lastPlayedPath.equals("")){
                    try {
                        MyService.mediaPlayer.pause();
                    }catch (Exception ignored){ }
                }
                break;
            case R.id.bj:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    PlaybackParams params = MyService.mediaPlayer.getPlaybackParams();
                    params.setSpeed(1.5f);
                    MyService.mediaPlayer.setPlaybackParams(params);
                    MyService.playbackSpeed = 1.5f;
                    activity.speedText.setText(MyService.playbackSpeed+"倍");
                }else{
                    Toast.makeText(activity,"倍速不支持安卓6.0以下的系统",Toast.LENGTH_SHORT).show();
                }
                if(!isPlay&&!activity.lastPlayedPath.equals("")){
                    try {
                        MyService.mediaPlayer.pause();
                    }catch (Exception ignored){ }
                }
                break;
            case R.id.bk:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    PlaybackParams params = MyService.mediaPlayer.getPlaybackParams();
                    params.setSpeed(2);
                    MyService.mediaPlayer.setPlaybackParams(params);
                    MyService.playbackSpeed = 2;
                    // The label is the number followed by 倍, so speed 2 appears as "2.0倍" because
                    // playbackSpeed holds a floating value.
                    activity.speedText.setText(MyService.playbackSpeed+"倍");
                }else{
                    Toast.makeText(activity,"倍速不支持安卓6.0以下的系统",Toast.LENGTH_SHORT).show();
                }
                if(!isPlay&&!activity.lastPlayedPath.equals("")){
                    try {
                        MyService.mediaPlayer.pause();
                    }catch (Exception ignored){ }
                }
                break;
            case R.id.bl:
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    final EditText editText = new EditText(activity);
                    editText.setFocusable(true);
                    // A numeric keyboard with a decimal point allowed, so values such as 0.8 can
                    // be typed.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // The field is prefilled with a fixed decoded text and disabled unless
                    // vipChecked is set and the repeated hashes of registrationCode and of the
                    // code generated from getDefaultKey match. Only in that case can a custom
                    // speed be typed.
                    if(!activity.vipChecked||!activity.hashRepeatedly(activity.registrationCode,10).equals(activity.hashRepeatedly(activity.generateCode(activity.getDefaultKey()), 10))){
                        editText.setText(activity.decodeString("0oi7FQy6K3Q6bsz7JEk7ocz6qLKvAcy7aYB6"));
                        editText.setEnabled(false);
                    }
                    // The dialog is shown without blocking, so SpeedDialogClickListener runs after
                    // this method has returned. It receives the field and the pre-click isPlay
                    // flag.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.decodeString("aBLMtOMNt8LPVyUKddmUidSiwom25cmLwy6t7l74+k7"))
                            .setView(editText)
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确定", new SpeedDialogClickListener(this,editText,isPlay))
                            .create().show();
                }else{
                    Toast.makeText(activity,"倍速不支持安卓6.0以下的系统",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        //速度低于0.46倍时停止播放
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&& MyService.mediaPlayer.getPlaybackParams().getSpeed() <0.46f){
            MyService.mediaPlayer.stop();
        }
        // Started after every menu click, whichever branch ran and whether or not the version
        // check passed.
        Runnable task2 = new PlayIconDelayTask(this);
        new Thread(task2).start();
        return false;//返回false表示未消费该事件
    }
}
