/*
 * Runnable that sets a null content view on the activity, reached by climbing from the play
 * listener to its menu listener; PlayClickListener posts it to the UI thread.
 */
package com.hm.jjyinyue;

import android.view.View;

class ClearViewAfterPlayTask implements Runnable {
    private final PlayClickListener parent;
    ClearViewAfterPlayTask(PlayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MainMenuClickListener.getActivity(PlayClickListener.getListener(parent)).setContentView((View) null);
    }
}
