/*
 * Lazily created singleton that holds one reference to the dialog most recently attached to a
 * window; BaseSettingsDialog sets it on attach and clears it on detach.
 */
package com.ixrorix.zerolocker.settings.dialog;

import com.zero.util.dialog.DialogContract;

/**
 * <br>功能简述: 对话框管理类，记录当前显示的对话框
 */
public final class DialogManager {
    private DialogContract dialog;
    /**
     * getInstance creates the instance without locking; the dialog callbacks that use it run on
     * the UI thread.
     */
    private static DialogManager instance;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public final void setDialog(DialogContract dialog) {
        this.dialog = dialog;
    }

    public final void removeDialog(DialogContract dialog) {
        if (this.dialog == dialog) {
            this.dialog = null;
        }
    }

}
