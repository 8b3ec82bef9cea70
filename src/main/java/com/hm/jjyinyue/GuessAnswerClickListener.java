package com.hm.jjyinyue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Judges the typed character against the name of the song being guessed and shows the verdict.
 */
class GuessAnswerClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    private final TextView resultText;
    GuessAnswerClickListener(MainMenuClickListener listener, EditText input, TextView resultText) {
        this.listener = listener;
        this.input = input;
        this.resultText = resultText;
    }

    /**
     * The song name of a path: the file name after the last "/", without its extension.
     */
    static String songName(String path) {
        // A path without "/" gives index -1, so the whole string is the file name.
        String file = path.substring(path.lastIndexOf("/") + 1);
        int dot = file.lastIndexOf(".");
        // dot > 0 keeps a name that starts with its only dot whole: ".mp3" stays ".mp3", while
        // "x/a.b.mp3" gives "a.b".
        return dot > 0 ? file.substring(0, dot) : file;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = MainMenuClickListener.getActivity(listener);
        // guessIndex has to be a valid index into songPaths.
        String name = songName(activity.songPaths[activity.guessIndex]);
        // Trimmed so that surrounding spaces do not break the one-character rule.
        String answer = input.getText().toString().trim();
        // One character of the name is a right answer; the verdict starts with "猜" so that
        // GuessPromptTask keeps it.
        if (answer.length() == 1 && name.contains(answer)) {
            resultText.setText("猜对了！歌名：" + name);
        } else {
            resultText.setText("猜错了，再试试");
        }
    }
}
