/*
 * Sleep timer loop that raises MyService.timerSeconds by one each second until it reaches
 * timerMinutes times 60. It then clears timerRunning and, for a non-zero timer, pauses playback
 * and ends the process.
 */
package com.hm.jjyinyue;

class SleepTimerTask implements Runnable {
    @Override
    public void run() {
        // The static fields are read on each pass, so changing timerMinutes or timerSeconds
        // mid-run moves the stop point; for example, 30 minutes stops at 1800.
        while (MyService.timerSeconds < MyService.timerMinutes * 60) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Intentionally catch and ignore
            }
            MyService.timerSeconds++;
        }
        
        MyService.timerRunning = false;
        
        // With 0 minutes the loop ends at once for any non-negative count, and only the flag is
        // cleared.
        if (MyService.timerMinutes * 60 != 0) {
            if (MyService.mediaPlayer.isPlaying()) {
                MyService.mediaPlayer.pause();
            }
            try {
                System.exit(0);
            } catch (Exception e) {
                // Intentionally catch and ignore
            }
        }
    }
}
