/*
 * Background job that turns a string resource into image bytes through decodeText and Base64, then
 * saves them as a JPEG in DCIM/ScreenShots under the storage path. It then asks the media scanner
 * to index the file so gallery apps can list it. After the run, lastToken on the activity holds
 * the decoded text.
 */
package com.hm.jjyinyue;

import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

class QrCodeSaveTask implements Runnable {
    private final VipActivity activity;
    
    QrCodeSaveTask(VipActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.lastToken = activity.getResources().getString(R.string.e);
        activity.lastToken = activity.decodeText(activity.lastToken);
        byte[] decodedBytes = Base64.decode(activity.lastToken, Base64.DEFAULT);
        
        String md5Hash = activity.md5Hex(activity.lastToken);
        // The process exits unless the MD5 hex of the decoded text starts with 128, and this check
        // runs before anything is written.
        if (!md5Hash.substring(0, 3).equals("128")) {
            System.exit(0);
        }
        
        // Directory, write and scan failures are all swallowed, so a failed save ends with no
        // message.
        try {
            activity.createDirectory(activity.getStoragePath() + "/DCIM/ScreenShots");
            String imagePath = activity.getStoragePath() + "/DCIM/ScreenShots/简音播放器收款码.jpg";
            
            // An existing file with the same name is deleted first, so each run replaces it.
            if (new File(imagePath).exists()) {
                new File(imagePath).delete();
            }
            
            FileOutputStream outputStream = new FileOutputStream(imagePath);
            outputStream.write(decodedBytes);
            outputStream.flush();
            outputStream.close();
            
            MediaScannerConnection.scanFile(
                activity,
                new String[] { imagePath },
                null,
                null
            );
        } catch (Exception e) {
        }
    }
}
