/*
 * Host stand-in, not part of the app: Robolectric's media player has no playback speed (its
 * getPlaybackParams answers null), so this player keeps the PlaybackParams it is given, as a
 * device's player reports them back. Use with @Config(shadows = PlayerSpeed.class).
 */
package com.hm.jjyinyue;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

@Implements(MediaPlayer.class)
public class PlayerSpeed extends ShadowMediaPlayer {

    /**
     * Starts at normal speed, so a read before any set gives 1x rather than null.
     */
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        // Holds the object as given, so a caller that changes it later changes what is read back.
        this.params = params;
    }
}
