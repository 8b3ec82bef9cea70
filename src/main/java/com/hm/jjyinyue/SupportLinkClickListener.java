package com.hm.jjyinyue;

import android.view.View;

/**
 * The support link of the about dialog; it thanks the user.
 */
class SupportLinkClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    SupportLinkClickListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only shows a message; the clicked view is not used.
        MainMenuClickListener.getActivity(listener).showMessage("感谢支持！");
    }
}
