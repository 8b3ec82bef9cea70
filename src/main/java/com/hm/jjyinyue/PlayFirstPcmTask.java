package com.hm.jjyinyue;

/**
 * Worker thread body that plays 1.pcm from the app files directory through MyService.playPcmFile,
 * reaching the activity by climbing the chain of parent accessors.
 */
class PlayFirstPcmTask implements Runnable {
    private final WaitAndPlayTask parent;
    private final boolean checked;

    PlayFirstPcmTask(WaitAndPlayTask parent, boolean checked) {
        this.parent = parent;
        this.checked = checked;
    }

    @Override
    public void run() {
        MainActivity act = MainMenuClickListener.getActivity(PlayClickListener.getListener(SecondSongPickListener.getParent(WaitAndPlayTask.getParent(parent))));
        // Checked passes 0 and 1, while unchecked passes 1 and 1; PlaySecondPcmTask passes 1 and 0
        // when checked.
        if (checked) {
            MyService.playPcmFile(act.getFilesDir() + "/1.pcm", 0, 1);
        } else {
            MyService.playPcmFile(act.getFilesDir() + "/1.pcm", 1, 1);
        }
    }
}
