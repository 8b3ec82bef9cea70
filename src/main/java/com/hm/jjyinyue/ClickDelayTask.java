/*
 * Runs on a thread per click, bumping the activity's clickCount and then sleeping one second.
 */
package com.hm.jjyinyue;

/**
 * 一秒内没有新的点击时恢复MyService.autoPlay
 */
class ClickDelayTask implements Runnable {
        private final SpeedMenuListener owner;
        ClickDelayTask(SpeedMenuListener o){
            this.owner=o;
        }

        @Override
        public void run() {
            SpeedMenuListener.getActivity(owner).clickCount +=1;
            int current = SpeedMenuListener.getActivity(owner).clickCount;
            try {
                Thread.sleep(1000);
            }catch (InterruptedException ignored){ }
            // A later click raises the count, so only the last task of a burst sets autoPlay.
            if(SpeedMenuListener.getActivity(owner).clickCount==current){
                MyService.autoPlay = true;
            }
        }
}
