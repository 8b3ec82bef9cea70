/*
 * Background job that reads the picture embedded in the track at MyService.currentPath, rounds it
 * with MainActivity.toCircleBitmap and hands the result to CoverArtApplier on the UI thread.
 */
package com.hm.jjyinyue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

class CoverArtLoader implements Runnable {
    private final MainActivity activity;
    
    CoverArtLoader(MainActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Static accessor that CoverArtApplier uses to reach the activity.
     */
    static MainActivity getActivity(CoverArtLoader loader) {
        return loader.activity;
    }
    
    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] picData = null;
        Bitmap bitmap = null;
        
        try {
            retriever.setDataSource(MyService.currentPath);
            picData = retriever.getEmbeddedPicture();
            retriever.release();
            // With no embedded picture, picData stays null and picData.length throws, so the catch
            // leaves bitmap null.
            bitmap = activity.toCircleBitmap(BitmapFactory.decodeByteArray(picData, 0, picData.length));
        } catch (Exception e) {
            // The file can't be read, or has no embedded picture or one that could not be decoded
        }
        
        // Posted even after a failure, with a null bitmap, which the applier ignores.
        activity.runOnUiThread(new CoverArtApplier(this, bitmap));
    }
}
