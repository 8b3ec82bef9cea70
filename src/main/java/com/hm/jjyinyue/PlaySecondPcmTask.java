package com.hm.jjyinyue;

/**
 * Worker thread body that plays 2.pcm from the app files directory through MyService.playPcmFile,
 * reaching the activity by climbing the chain of parent accessors.
 */
class PlaySecondPcmTask implements Runnable {
    private final WaitAndPlayTask parent;
    private final boolean checked;

    PlaySecondPcmTask(WaitAndPlayTask parent, boolean checked) {
        this.parent = parent;
        this.checked = checked;
    }

    @Override
    public void run() {
        MainActivity act = MainMenuClickListener.getActivity(PlayClickListener.getListener(SecondSongPickListener.getParent(WaitAndPlayTask.getParent(parent))));
        // Checked passes 1 and 0, while unchecked passes 1 and 1; PlayFirstPcmTask passes 0 and 1
        // when checked.
        if (checked) {
            MyService.playPcmFile(act.getFilesDir() + "/2.pcm", 1, 0);
        } else {
            MyService.playPcmFile(act.getFilesDir() + "/2.pcm", 1, 1);
        }
    }
}
