package com.hm.jjyinyue;

/**
 * Worker thread body that decodes the song named firstSong, found in songPaths by findPathByName,
 * into 1.pcm in the app files directory, running alongside SecondPcmTask.
 */
class FirstPcmTask implements Runnable {
    private final SecondSongPickListener parent;
    FirstPcmTask(SecondSongPickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MainActivity act = MainMenuClickListener.getActivity(PlayClickListener.getListener(SecondSongPickListener.getParent(parent)));
        act.decodeAudioToFile(act.findPathByName(act.firstSong, act.songPaths), act.getFilesDir() + "/1.pcm");
    }
}
