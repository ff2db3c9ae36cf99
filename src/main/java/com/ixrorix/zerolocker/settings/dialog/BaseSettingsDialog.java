/*
 * Common base for the settings dialogs: it applies the dialog_style theme and records itself in
 * the DialogManager singleton while attached to a window.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;

import com.zero.util.dialog.BaseDialog;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.DrawableUtils;

/**
 * <br>功能简述: 自定义对话框基类
 */
public abstract class BaseSettingsDialog extends BaseDialog {

    public BaseSettingsDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes the whole view tree to DrawableUtils.traverseViews each time the dialog stops.
        DrawableUtils.traverseViews(getWindow().getDecorView());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeDialog clears the record only if it still points at this dialog, so a newer dialog
        // attached meanwhile stays recorded.
        DialogManager.getInstance().removeDialog(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DialogManager.getInstance().setDialog(this);
    }

}
