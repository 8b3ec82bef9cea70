package com.hm.jjyinyue;

// 启动延迟任务 - 延迟1秒后在UI线程执行更新
class StartupDelayTask implements Runnable {
    private final SpeedMenuListener menuListener;
    StartupDelayTask(SpeedMenuListener speedMenuListener) {
        this.menuListener = speedMenuListener;
    }
    static SpeedMenuListener getMenuListener(StartupDelayTask startupDelayTask) {
        return startupDelayTask.menuListener;
    }
    @Override
    public void run() {
        // 延迟1秒
        try {
            // Waits one second so the player state has settled before the play icon is updated.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // 忽略中断异常
        }
        // 在UI线程中执行后续操作
        SpeedMenuListener.getActivity(this.menuListener).runOnUiThread(new BackgroundUpdateTask(this));
    }
}
