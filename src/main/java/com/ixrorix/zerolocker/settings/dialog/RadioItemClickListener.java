/*
 * Handles a tap on a single-choice row: it marks the row as selected on the dialog and the
 * adapter, notes the entry value with setSelectedEntry and updates the visible radio buttons. If
 * the tapped row is the node's position and leads to a next node with a MultiSelectPreference, it
 * opens that node's dialog and closes this one. Otherwise it stores the value and, when
 * dismissOnSelect is set, closes the dialog and notifies the listener.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.preference.ListPreference;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

final class RadioItemClickListener implements AdapterView.OnItemClickListener {

    final SingleChoiceDialog dialog;
    final CharSequence[] entryValues;
    final ListPreference listPref;
    final RadioAdapter adapter;

    RadioItemClickListener(SingleChoiceDialog dialog, CharSequence[] entryValues, ListPreference listPref, RadioAdapter adapter) {
        // 条目点击事件
        this.dialog = dialog;
        this.entryValues = entryValues;
        this.listPref = listPref;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectedIndex = position;
        String selectedString = entryValues[dialog.selectedIndex].toString();
        listPref.setSelectedEntry(selectedString);
        adapter.setSelectedIndex(position);
        RadioButton rb = (RadioButton) view.findViewById(R.id.m_radio);
        rb.setChecked(true);

        int count = adapter.getCount();
        // The loop runs up to the adapter's item count, but getChildAt returns null past the
        // visible children, hence the null check.
        for (int i = 0; i < count; i++) {
            // 取消其他条目的选中
            View otherView = parent.getChildAt(i);
            if (otherView != null && otherView != view) {
                RadioButton otherRB = (RadioButton) otherView.findViewById(R.id.m_radio);
                if (otherRB != null) {
                    otherRB.setChecked(false);
                }
            }
        }

        int ssssss = dialog.settingItem.getPosition();
        // getPosition marks the row that leads to the next node, and -1 means there is none.
        // Example: with position 2, tapping row 2 opens the next dialog, while tapping row 0 saves
        // entryValues[0].
        if (ssssss == position && ssssss != -1) {
            final PreferenceNode next = dialog.settingItem.getNext();
            // With no next node, or one without a MultiSelectPreference, the tap only changes the
            // selection shown and saves nothing.
            if (next != null && dialog.settingItem.getPosition() == position) {
                if (next.getMultiPref() != null) {
                    BaseOptionDialog multiChoiceDialog = DialogFactory.create(dialog.context, next, dialog.listener);
                    if (multiChoiceDialog != null) {
                        multiChoiceDialog.show();
                    }
                    // The choice was only noted with setSelectedEntry; ConfirmClickListener
                    // commits it when the follow-on dialog is confirmed.
                    dialog.dismissSafely();
                }
            }
        } else {
            // For any other row the entry value is stored; with dismissOnSelect the dialog also
            // closes and the listener's onSelectionChanged is called.
            String sss = entryValues[position].toString();
            listPref.setSelectedValue(sss);

            if (dialog.dismissOnSelect) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Throwable e) {
                }
                // The listener runs after the dismissal attempt, when the dialog is already
                // closed.
                dialog.listener.onSelectionChanged();
            }
        }
    }
}
