/*
 * Chooses the dialog class from the node's index: 0 and 6 give a SingleChoiceDialog, 1 a
 * MultiChoiceDialog and 3 a ToggleDialog. A null context or node, or any other index, gives null,
 * so callers must check the result.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;

import com.ixrorix.zerolocker.settings.Checkable;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

/**
 * <br>功能简述: 根据设置项类型创建对应的对话框
 */
public final class DialogFactory {
    // dialog工厂
    public static BaseOptionDialog create(Context context, PreferenceNode settingItem, Checkable listener) {
        if (context == null || settingItem == null) {
            return null;
        }
        switch (settingItem.getIndex()) {
            case 0:
            case 6:
                return new SingleChoiceDialog(context, settingItem, listener);
            case 1:
                return new MultiChoiceDialog(context, settingItem, listener);
            case 3:
                return new ToggleDialog(context, settingItem, listener);
            default:
                return null;
        }
    }

}
