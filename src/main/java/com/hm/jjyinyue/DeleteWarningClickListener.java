/*
 * Shows a caution through the activity's alert when the delete-file box is ticked; unticking it
 * shows nothing.
 */
package com.hm.jjyinyue;

import android.view.View;
import android.widget.CheckBox;

class DeleteWarningClickListener implements View.OnClickListener {
    private final FileListMenuListener menuListener;
    private final CheckBox deleteFileBox;
    DeleteWarningClickListener(FileListMenuListener fileListMenuListener, CheckBox checkBox) {
        this.menuListener = fileListMenuListener;
        this.deleteFileBox = checkBox;
    }
    @Override
    public void onClick(View v) {
        // The listener runs after the click has toggled the box, so isChecked gives the new state.
        if (this.deleteFileBox.isChecked()) {
            FileListMenuListener.getActivity(this.menuListener).showAlert("提示", "请谨慎使用此功能，文件一旦删除将不可恢复！建议不要删除那些未知的零碎文件，因为那些有可能是其他软件的资源文件，删除后可能导致某些软件启动错误。请确认您了解这些文件的用途再删除，否则建议您取消勾选。");
        }
    }
}
