/*
 * Waits about a second on its own thread, then posts PlayIconUpdateTask to the UI thread of the
 * activity reached through its SpeedMenuListener.
 */
package com.hm.jjyinyue;

// 延迟1秒后在UI线程更新播放按钮图标
class PlayIconDelayTask implements Runnable {
    private final SpeedMenuListener menuListener;
    PlayIconDelayTask(SpeedMenuListener speedMenuListener) {
        this.menuListener = speedMenuListener;
    }
    /**
     * A static accessor for the listener, for code that holds only this task.
     */
    static SpeedMenuListener getMenuListener(PlayIconDelayTask task) {
        return task.menuListener;
    }
    @Override
    public void run() {
        // 延迟1秒
        try {
            // An interruption only cuts the wait short; the update is still posted.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // 忽略中断异常
        }
        // 在UI线程中执行后续操作
        SpeedMenuListener.getActivity(this.menuListener).runOnUiThread(new PlayIconUpdateTask(this));
    }
}
