/*
 * UI-thread follow-up to PaymentCheckTask. It closes the progress dialog, then shows the VIP
 * dialog if the time elapsed since startTime is still under the limit the task used, or an alert
 * that payment is unavailable if it is not.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

import java.util.Date;

class PaymentResultCallback implements Runnable {
    private final PaymentCheckTask task;
    private final AlertDialog dialog;
    private final long startTime;
    
    PaymentResultCallback(PaymentCheckTask task, AlertDialog dialog, long startTime) {
        this.task = task;
        this.dialog = dialog;
        this.startTime = startTime;
    }
    
    @Override
    public void run() {
        dialog.dismiss();
        // Repeats the task's time condition, so the alert appears only when the wait ended on time
        // rather than after 10 attempts.
        if (new Date().getTime() - startTime < 888888888L) {
            PaymentCheckTask.getActivity(task).showVipDialog();
        } else {
            PaymentCheckTask.getActivity(task).showAlert(
                "提示",
                "获取支付信息失败，当前支付功能不可用。可能是服务器链接超时，您可以稍后重试。"
            );
        }
    }
}
