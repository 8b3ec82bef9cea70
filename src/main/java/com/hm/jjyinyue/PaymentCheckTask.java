/*
 * Background wait before a payment dialog. It sleeps in one-second steps, then posts
 * PaymentResultCallback to the UI thread with the same progress dialog and start time.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

import java.util.Date;

class PaymentCheckTask implements Runnable {
    private final VipActivity activity;
    private final long startTime;
    private final AlertDialog progressDialog;
    int attemptCount;
    
    PaymentCheckTask(VipActivity activity, long startTime, AlertDialog progressDialog) {
        this.activity = activity;
        this.startTime = startTime;
        this.progressDialog = progressDialog;
        this.attemptCount = 0;
    }
    
    static VipActivity getActivity(PaymentCheckTask task) {
        return task.activity;
    }
    
    @Override
    public void run() {
        // Stops after at most 10 sleeps, about ten seconds, or sooner once the time elapsed since
        // startTime reaches the constant.
        while ((new Date().getTime() - startTime < 888888888L) && attemptCount < 10) {
            try {
                // An interrupt cuts a sleep short, but it still counts as an attempt.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            attemptCount++;
        }
        
        // Reset so that a later run of the same object starts counting from zero.
        attemptCount = 0;
        activity.runOnUiThread(new PaymentResultCallback(this, progressDialog, startTime));
    }
}
