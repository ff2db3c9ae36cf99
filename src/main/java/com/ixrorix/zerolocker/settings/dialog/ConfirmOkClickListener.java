/*
 * OK handler for SingleChoiceDialog and ToggleDialog: it lets the dialog save extra state through
 * hideTitleSummary, stores the entry value at the adapter's selected index in the ListPreference
 * and notifies the listener, then dismisses the dialog if it is showing.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;

import com.ixrorix.zerolocker.settings.preference.ListPreference;

final class ConfirmOkClickListener implements View.OnClickListener {
    final SingleChoiceDialog dialog;
    final CharSequence[] entryValues;
    final RadioAdapter adapter;
    final ListPreference listPref;

    ConfirmOkClickListener(SingleChoiceDialog dialog, CharSequence[] entryValues, RadioAdapter adapter, ListPreference listPref) {
        // 确定按钮点击事件
        this.dialog = dialog;
        this.entryValues = entryValues;
        this.adapter = adapter;
        this.listPref = listPref;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.hideTitleSummary();
            // If the selected index is -1, the exception skips the store and the listener call,
            // but the second try block still dismisses.
            String s = entryValues[adapter.getSelectedIndex()].toString();
            listPref.setSelectedValue(s);
            dialog.listener.onSelectionChanged();
        } catch (Exception e) {
        }

        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }
}
