/*
 * Pauses the shared player when a call rings or is answered, and resumes it when the line goes
 * idle, but only if this listener did the pausing. The pausedByCall flag on the service carries
 * that state between callbacks, so music the user paused before a call stays paused after it.
 */
package com.hm.jjyinyue;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallStateListener extends PhoneStateListener {
    private final MyService service;
    
    public PhoneCallStateListener(MyService ownerService) {
        this.service = ownerService;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Pause if incoming call or receiving call
        if (state == TelephonyManager.CALL_STATE_RINGING || 
            state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (MyService.mediaPlayer.isPlaying()) {
                MyService.mediaPlayer.pause();
                // The flag is set only when the player was actually playing.
                service.pausedByCall = true;
            }
        }
        
        // Resume if call ended and was previously playing
        if (state == TelephonyManager.CALL_STATE_IDLE && service.pausedByCall) {
            if (!MyService.mediaPlayer.isPlaying()) {
                MyService.mediaPlayer.start();
                service.pausedByCall = false;
            }
        }
        
        super.onCallStateChanged(state, incomingNumber);
    }
}
