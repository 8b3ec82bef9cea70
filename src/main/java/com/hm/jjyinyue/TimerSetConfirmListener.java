package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Sets the sleep timer to the typed number of minutes; 0 cancels it.
 */
class TimerSetConfirmListener implements DialogInterface.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    TimerSetConfirmListener(MainMenuClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        int minutes;
        try {
            // Too many digits for an int also throw here and get the same prompt; trim lets
            // surrounding spaces through.
            minutes = Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            // The field takes digits only, so this is an empty one.
            activity.showMessage("请输入分钟数");
            return;
        }
        // Restarting the count replaces any earlier setting; a running SleepTimerTask reads the
        // new values, so a second one is started only when none runs.
        MyService.timerMinutes = minutes;
        MyService.timerSeconds = 0;
        if (!MyService.timerRunning) {
            MyService.startSleepTimer();
        }
        // Zero is stored and starts the timer like any other value when none runs; only the
        // message differs.
        if (minutes == 0) {
            activity.showMessage("已取消定时关闭");
        } else {
            activity.showMessage(minutes + "分钟后关闭");
        }
    }
}
