package com.hm.jjyinyue;

import android.view.View;
import android.widget.TextView;

/**
 * Tapping the prompt shows a hint: the length of the song name and its first character.
 */
class GuessHintClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    private final TextView textView;
    GuessHintClickListener(MainMenuClickListener listener, TextView textView) {
        this.listener = listener;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        String name = GuessAnswerClickListener.songName(activity.songPaths[activity.guessIndex]);
        // A path ending in "/" gives an empty name; substring(0, 1) would throw on it, so no hint
        // is shown.
        if (name.length() > 0) {
            textView.setText("提示：歌名共" + name.length() + "个字，第一个字是" + name.substring(0, 1));
        }
    }
}
