/*
 * Single-choice settings dialog. createContentView reads the node's ListPreference, shows its
 * title and summary and binds a RadioAdapter that starts at the stored selected index. Row taps go
 * to RadioItemClickListener, which saves on tap. OK is hidden here, and cancel dismisses without
 * saving.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.Checkable;
import com.ixrorix.zerolocker.settings.preference.ListPreference;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

/**
 * <br>功能简述: 单选对话框
 */
public class SingleChoiceDialog extends BaseOptionDialog {

    /**
     * Copied from the preference in createContentView and overwritten by each row tap; -1 means
     * nothing is selected.
     */
    public int selectedIndex = -1;
    public View contentView;
    public ListView d_listView;
    /**
     * Read by RadioItemClickListener: when true, a tap on an ordinary row closes the dialog and
     * notifies the listener.
     */
    boolean dismissOnSelect = true;

    public SingleChoiceDialog(Context context, PreferenceNode settingItem, Checkable listener) {
        super(context, settingItem, listener);
    }

    @Override
    public final View createContentView() {
        ListPreference listPref = settingItem.getListPref();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.listview, null);

        CharSequence[] entryValues = listPref.getEntryValues();
        String title = listPref.getTitle();
        String summary = listPref.getSummary();
        selectedIndex = listPref.getSelectedIndex();

        titleView.setText(title);
        // getSummary must not return null, since equals is called on it; an empty summary hides
        // the summary view.
        if (summary.equals("")) {
            titleSummaryView.setVisibility(View.GONE);
        } else {
            titleSummaryView.setText(summary);
        }

        d_listView = (ListView) contentView.findViewById(R.id.listView);
        RadioAdapter adapter = new RadioAdapter(context, listPref);
        // The selected index is set before the list is bound, so the stored choice is checked on
        // first draw.
        adapter.setSelectedIndex(selectedIndex);
        d_listView.setAdapter(adapter);
        d_listView.setOnItemClickListener(new RadioItemClickListener(this, entryValues, listPref, adapter));

        setOkVisibility(View.GONE);
        setOkListener(new ConfirmOkClickListener(this, entryValues, adapter, listPref));
        setCancelListener(new CancelClickListener(this));

        int position = settingItem.getPosition();
        if (position == selectedIndex && position != -1) {
            settingItem.getNext();
        }
        return contentView;

    }

    /**
     * Dismisses only if showing and ignores any Throwable; RadioItemClickListener calls it after
     * opening the follow-on dialog.
     */
    public void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Throwable e) {
        }
    }

}
