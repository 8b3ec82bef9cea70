package com.hm.jjyinyue;

import android.view.View;

/**
 * The author link of the about dialog; it thanks the user.
 */
class AuthorLinkClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    AuthorLinkClickListener(MainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive on the main thread, which the toast needs.
        MainMenuClickListener.getActivity(listener).showMessage("感谢使用！");
    }
}
