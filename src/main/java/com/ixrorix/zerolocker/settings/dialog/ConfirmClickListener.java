/*
 * Confirm handler for the multi-choice dialog. It first commits the previous node's list choice
 * when that node's index is one DialogFactory maps to a single-choice or toggle dialog. It then
 * gathers the indices of checked rows, maps them to entry values and stores them in the
 * MultiSelectPreference. With at least one row checked it notifies the listener and closes the
 * dialog; with none it shows a toast.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;
import android.widget.Toast;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.preference.ListPreference;
import com.ixrorix.zerolocker.settings.preference.MultiSelectPreference;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

import java.util.ArrayList;

/**
 * <br>功能简述: 多选项对话框确认按钮点击事件
 */
final class ConfirmClickListener implements View.OnClickListener {

    final MultiChoiceDialog dialog;
    final MultiChoiceAdapter adapter;
    final CharSequence[] entryValues;
    final MultiSelectPreference multiPref;

    ConfirmClickListener(MultiChoiceDialog dialog, MultiChoiceAdapter adapter, CharSequence[] entryValues, MultiSelectPreference multiPref) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.entryValues = entryValues;
        this.multiPref = multiPref;
    }

    @Override
    public final void onClick(View v) {
        // 确定按钮点击事件
        PreferenceNode settings = dialog.settingItem;
        PreferenceNode previous = settings.getPrev();
        // Both branches do the same thing: the entry that RadioItemClickListener recorded with
        // setSelectedEntry becomes the selected value, so the choice that opened this dialog is
        // saved only on confirm.
        if (previous != null && previous.getIndex() == 0) {
            ListPreference pref = previous.getListPref();
            pref.setSelectedValue(pref.getSelectedEntry());
        } else if (previous != null && previous.getIndex() == 3) {
            ListPreference pref = previous.getListPref();
            pref.setSelectedValue(pref.getSelectedEntry());
        }

        boolean[] checkedItems = adapter.getChecked();
        // Example: checked = {true, false, true} gives checkedList = [0, 2], so entryValues[0] and
        // entryValues[2] are stored.
        ArrayList<Integer> checkedList = new ArrayList<Integer>();
        for (int i = 0; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                checkedList.add(i);
            }
        }
        int size = checkedList.size();
        if (size > 0) {
            CharSequence[] selectedValues = new CharSequence[size];
            String[] checkedValues = new String[size];
            for (int i = 0; i < size; i++) {
                selectedValues[i] = entryValues[checkedList.get(i)];
                checkedValues[i] = selectedValues[i].toString();
                // setValues runs on every pass with the array filled so far; the call on the last
                // pass carries every checked value.
                multiPref.setValues(checkedValues);
            }
            // The listener's onSelectionChanged is called after the values are stored and before dismissal;
            // its result is not used.
            dialog.listener.onSelectionChanged();
            dialog.dismiss();
        } else {
            // Nothing is saved and the dialog stays open when no row is checked.
            Toast.makeText(dialog.context, dialog.context.getApplicationContext().getResources().getString(R.string.menu_msg_noselect), Toast.LENGTH_SHORT).show();
        }
    }
}
