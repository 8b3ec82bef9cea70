package com.hm.jjyinyue;

/**
 * Worker thread body that decodes the song named secondSong, found in songPaths by findPathByName,
 * into 2.pcm in the app files directory, running alongside FirstPcmTask.
 */
class SecondPcmTask implements Runnable {
    private final SecondSongPickListener parent;

    SecondPcmTask(SecondSongPickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MainActivity act = MainMenuClickListener.getActivity(PlayClickListener.getListener(SecondSongPickListener.getParent(parent)));
        act.decodeAudioToFile(act.findPathByName(act.secondSong, act.songPaths), act.getFilesDir() + "/2.pcm");
    }
}
