package com.hm.jjyinyue;

class SleepTimerTask implements Runnable {
    @Override
    public void run() {
        while (MyService.index < MyService.interval * 60) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Intentionally catch and ignore
            }
            MyService.index++;
        }
        
        MyService.scanning = false;
        
        if (MyService.interval * 60 != 0) {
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
