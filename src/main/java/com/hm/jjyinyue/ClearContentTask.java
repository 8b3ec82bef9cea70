/*
 * Runnable that removes the activity's whole window content by setting a null content view,
 * reaching the activity through the stored menu listener.
 */
package com.hm.jjyinyue;

import android.view.View;

class ClearContentTask implements Runnable {
    private final MainMenuClickListener listener;
    ClearContentTask(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MainMenuClickListener.getActivity(listener).setContentView((View) null);
    }
}
