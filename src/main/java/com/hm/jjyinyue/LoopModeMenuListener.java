/*
 * Sets the play mode from the loop menu. Each item writes one of three mode strings into the
 * static MyService.playMode, saves it under "xunhuanmoshi" and shows it in playModeText. The
 * static field is shared state, so any code reading MyService.playMode sees the new mode at once.
 */
package com.hm.jjyinyue;

import android.view.MenuItem;
import android.widget.PopupMenu;

class LoopModeMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final MainActivity activity;
    LoopModeMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bq:
                MyService.playMode = "单曲";
                this.activity.prefsEditor.putString("xunhuanmoshi", MyService.playMode);
                this.activity.prefsEditor.commit();
                this.activity.playModeText.setText(MyService.playMode);
                 return true;
            case R.id.br:
                MyService.playMode = "全部";
                this.activity.prefsEditor.putString("xunhuanmoshi", MyService.playMode);
                // Here the label is set before commit, unlike the other two cases, but the stored
                // value and the shown text end up the same.
                this.activity.playModeText.setText(MyService.playMode);
                this.activity.prefsEditor.commit();
                return true;
            case R.id.bs:
                MyService.playMode = "随机";
                this.activity.prefsEditor.putString("xunhuanmoshi", MyService.playMode);
                this.activity.prefsEditor.commit();
                this.activity.playModeText.setText(MyService.playMode);
                return true;
        }
        // Items outside the three modes return false and change nothing.
        return false;
    }
}
