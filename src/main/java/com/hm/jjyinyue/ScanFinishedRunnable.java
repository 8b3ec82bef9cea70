/*
 * UI-thread follow-up to FileScanRunnable that closes the scan's progress dialog and rebuilds the
 * song list from the songPaths that the scan has just sorted.
 */
package com.hm.jjyinyue;

import android.app.AlertDialog;

class ScanFinishedRunnable implements Runnable {

    private final FileScanRunnable scanner;
    private final AlertDialog dialog;

    ScanFinishedRunnable(FileScanRunnable scanner, AlertDialog dialog) {
        this.scanner = scanner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        FileScanRunnable.getActivity(scanner).buildSongList(FileScanRunnable.getActivity(scanner).songPaths);
    }
}
