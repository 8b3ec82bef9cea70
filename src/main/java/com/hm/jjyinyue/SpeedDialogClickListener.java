/*
 * Applies a new playback speed from the speed dialog. It acts only when the activity's vipChecked
 * is set and the tenfold hash of registrationCode equals that of the code generated from the
 * default key; otherwise the click does nothing. A valid speed reloads the shared player from
 * lastPlayedPath, seeks back to the old position and applies the speed. It also records the speed
 * in MyService.playbackSpeed and speedText, and pauses again when wasPlaying, given at
 * construction, is false.
 */
package com.hm.jjyinyue;

import android.content.DialogInterface;
import android.media.PlaybackParams;
import android.widget.EditText;
import android.widget.Toast;

class SpeedDialogClickListener implements DialogInterface.OnClickListener {
    private final SpeedMenuListener menuListener;
    private final EditText speedInput;
    private final boolean wasPlaying;
    SpeedDialogClickListener(SpeedMenuListener speedMenuListener, EditText speedInput, boolean wasPlaying) {
        this.menuListener = speedMenuListener;
        this.speedInput = speedInput;
        this.wasPlaying = wasPlaying;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        if (SpeedMenuListener.getActivity(this.menuListener).vipChecked && SpeedMenuListener.getActivity(this.menuListener).hashRepeatedly(SpeedMenuListener.getActivity(this.menuListener).registrationCode, 10).equals(SpeedMenuListener.getActivity(this.menuListener).hashRepeatedly(SpeedMenuListener.getActivity(this.menuListener).generateCode(SpeedMenuListener.getActivity(this.menuListener).getDefaultKey()), 10))) {
            // An empty or non-numeric field is refused like a speed below 0.5.
            float speed = 0;
            try {
                speed = Float.parseFloat(this.speedInput.getText().toString());
            } catch (NumberFormatException e) {
            }
            // Speeds below 0.5 change nothing and instead show a message produced by decodeString.
            if (speed >= 0.5F) {
                // The position is read before reset, because reset returns the player to its idle
                // state and loses it.
                int currentPosition = MyService.mediaPlayer.getCurrentPosition();
                // The player is reset and prepared again from lastPlayedPath. If that fails,
                // nothing is started and the speed stays.
                MyService.mediaPlayer.reset();
                try {
                    MyService.mediaPlayer.setDataSource(SpeedMenuListener.getActivity(this.menuListener).lastPlayedPath);
                    MyService.mediaPlayer.prepare();
                }
                catch (Exception e) {
                    return;
                }
                // The player is started before seekTo and the speed change, so both apply to a
                // running player.
                MyService.mediaPlayer.start();
                MyService.mediaPlayer.seekTo(currentPosition);
                PlaybackParams playbackParams = MyService.mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speed);
                MyService.mediaPlayer.setPlaybackParams(playbackParams);
                // Kept statically for other code, and shown with the suffix: 1.5 appears as
                // "1.5倍".
                MyService.playbackSpeed = speed;
                SpeedMenuListener.getActivity(this.menuListener).speedText.setText(MyService.playbackSpeed + "倍");
                // The player pauses again only if nothing was playing before and a path is set;
                // any error from pause is ignored.
                if (!this.wasPlaying && !SpeedMenuListener.getActivity(this.menuListener).lastPlayedPath.equals(""))
                    try {
                        MyService.mediaPlayer.pause();
                    }
                    catch (Exception e) {
                    }
            } else Toast.makeText(SpeedMenuListener.getActivity(this.menuListener), SpeedMenuListener.getActivity(this.menuListener).decodeString("WwP6eQ661Ez7lMl6WaJlYalILdtnUatPfw+K+I+TVIoliwP6GEP6Lwy6t7l7"), Toast.LENGTH_SHORT).show();
        }
    }
}
