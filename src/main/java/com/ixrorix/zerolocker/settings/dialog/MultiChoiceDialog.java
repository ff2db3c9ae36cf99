/*
 * Multi-choice settings dialog. createContentView binds a list to a MultiChoiceAdapter over the
 * node's MultiSelectPreference, sets the title and wires row taps, OK and the cancel area to their
 * listeners. updateConfirmButton enables OK only while at least one row is checked, and it runs at
 * creation and after each row tap.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.Checkable;
import com.ixrorix.zerolocker.settings.preference.MultiSelectPreference;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

/**
 * <br>功能简述: 多选对话框
 */
public final class MultiChoiceDialog extends BaseOptionDialog {
    public MultiChoiceDialog(Context context, PreferenceNode settingItem, Checkable listener) {
        super(context, settingItem, listener);
    }

    @Override
    public final View createContentView() {
        final MultiSelectPreference multiPref = settingItem.getMultiPref();
        // A node without a MultiSelectPreference gets no content view.
        if (multiPref == null) {
            return null;
        }
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview, null);

        final CharSequence[] entryValues = multiPref.getEntryValues();
        String title = multiPref.getTitle();
        // titleView, okLayout, okButton and cancelLayout are fields inherited from BaseDialog.
        titleView.setText(title);

        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        final MultiChoiceAdapter adapter = new MultiChoiceAdapter(context, multiPref);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CheckItemClickListener(this, adapter));
        // Sets the first OK state from the preference's stored flags, before any tap.
        updateConfirmButton(adapter.getChecked());

        setOkListener(new ConfirmClickListener(this, adapter, entryValues, multiPref));
        cancelLayout.setOnClickListener(new DismissClickListener(this));
        return contentView;
    }

    public final void updateConfirmButton(boolean[] checkedItems) {
        // Does nothing while either button view is null.
        if (okLayout == null || okButton == null) {
            return;
        }

        // Example: {false, true} stops at index 1 with showAsEnabled true; a null or all-false
        // array leaves it false and OK disabled.
        boolean showAsEnabled = false;
        if (checkedItems != null) {
            for (boolean each : checkedItems) {
                if (each) {
                    showAsEnabled = true;
                    break;
                }
            }
        }
        if (showAsEnabled) {
            okLayout.setEnabled(true);
            okButton.setTextColor(context.getResources().getColor(R.color.bg_seletor_enabled));
        } else {
            okLayout.setEnabled(false);
            okButton.setTextColor(context.getResources().getColor(R.color.text_common_disable_color));
        }
    }
}
