/*
 * Abstract base for the option dialogs that DialogFactory builds. It keeps the context, the
 * preference node being edited and the Checkable to notify as public fields, and the click
 * listeners read them directly. The lifecycle overrides only pass through to the parent.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.os.Bundle;

import com.ixrorix.zerolocker.settings.Checkable;
import com.ixrorix.zerolocker.settings.font.FontListener;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

/**
 * <br>功能简述: 选项对话框抽象基类
 */
public abstract class BaseOptionDialog extends BaseSettingsDialog implements FontListener {
    public Context context = null;
    public PreferenceNode settingItem;
    public Checkable listener;

    public BaseOptionDialog(Context context, PreferenceNode settingItem, Checkable listener) {
        super(context);
        this.context = context;
        this.settingItem = settingItem;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called by ConfirmOkClickListener before the value is stored; empty here, while ToggleDialog
     * uses it to save its tip checkbox state.
     */
    protected void hideTitleSummary() {
    }

    protected static void updateBottomVisibility() {
    }

}
