/*
 * Runnable that gives the play button the "u" drawable while MyService's shared player is playing,
 * reaching the activity through the delay task's menu listener.
 */
package com.hm.jjyinyue;

// 根据播放状态更新播放按钮图标
class PlayIconUpdateTask implements Runnable {
    private final PlayIconDelayTask delayTask;
    PlayIconUpdateTask(PlayIconDelayTask delayTask) {
        this.delayTask = delayTask;
    }
    @Override
    public void run() {
        try {
            // 只有在歌曲正在播放时才更新图标
            if (MyService.mediaPlayer.isPlaying()) {
                // The activity is looked up twice through the same menu listener, once for the
                // button and once for its resources.
                SpeedMenuListener.getActivity(PlayIconDelayTask.getMenuListener(this.delayTask)).playButton.setBackgroundDrawable(SpeedMenuListener.getActivity(PlayIconDelayTask.getMenuListener(this.delayTask)).getResources().getDrawable(R.drawable.u));
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
