/*
 * Button handler that fills the extension input with a built-in list of dot-prefixed audio
 * extensions. ScanFilesTask later checks file suffixes against such a list by substring.
 */
package com.hm.jjyinyue;

import android.view.View;
import android.widget.EditText;

class DefaultExtensionClickListener implements View.OnClickListener {
    private final MainMenuClickListener listener;
    private final EditText input;
    DefaultExtensionClickListener(MainMenuClickListener listener, EditText input) {
        this.listener = listener;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        input.setText(".mp3.wav.wma.amr.mid.m4a.m4r.ape.flac.aac.ac3.ogg");
    }
}
