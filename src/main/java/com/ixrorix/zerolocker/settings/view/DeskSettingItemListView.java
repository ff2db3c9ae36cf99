/*
 * A settings row whose value is chosen in a dialog. The constructor reads the title, summary,
 * entries, entry values and a choice mode, and stores them in a PreferenceNode. Modes 0 and 3
 * store a ListPreference, and mode 3 also gives it a default value. Mode 1 stores a
 * MultiSelectPreference. A click builds a dialog through DialogFactory with this view as the
 * Checkable callback, and onSelectionChanged passes the change on to the ItemFilter set by
 * setChangeListener.
 */
package com.ixrorix.zerolocker.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.Checkable;
import com.ixrorix.zerolocker.settings.ItemFilter;
import com.ixrorix.zerolocker.settings.dialog.BaseOptionDialog;
import com.ixrorix.zerolocker.settings.dialog.DialogFactory;
import com.ixrorix.zerolocker.settings.preference.ListPreference;
import com.ixrorix.zerolocker.settings.preference.MultiSelectPreference;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

public class DeskSettingItemListView extends DeskSettingItemBaseView implements
		Checkable {


	private PreferenceNode itemData;

	private ListPreference choiceData;

	private BaseOptionDialog dialog;

	private Context context4;

	public DeskSettingItemListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context4 = context;
		Context application = context.getApplicationContext();
		Resources mResources = application.getResources();

		itemData = new PreferenceNode();

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DeskSettingItem);

		titleResId2 = ta.getResourceId(18, 0);
		String title = null;
		try {
			// Any failure, whether a missing id or a text that is not a plain String, is swallowed
			// and leaves title null.
			title = (String) mResources.getText(titleResId2);
		} catch (Exception e) {
		}

		summaryResId2 = ta.getResourceId(19,
				0);
		String summary = null;
		try {
			summary = (String) mResources.getText(summaryResId2);
		} catch (Exception e) {
		}

		entriesResId = ta.getResourceId(15,
				0);
		CharSequence[] entries = null;
		try {
			// entries and vals stay null when their ids are missing, and are handed to the
			// preference as null.
			entries = mResources.getTextArray(entriesResId);
		} catch (Exception e) {
		}

		valuesResId = ta.getResourceId(14,
				0);
		CharSequence[] vals = null;
		try {
			vals = mResources.getTextArray(valuesResId);
		} catch (Exception e) {
		}

		// -1 when the attribute is missing. It matches no branch below, so itemData then holds no
		// preference.
		choiceMode = ta.getInt(16, -1);
		// The mode is kept as the node's index, and getSelectedText switches on it later.
		itemData.setIndex(choiceMode);
		if (choiceMode == 0
				|| choiceMode == 3) {
			choiceData = new ListPreference();
			choiceData.setTitle(title);
			choiceData.setSummary(summary);
			choiceData.setEntries(entries);
			choiceData.setEntryValues(vals);
			if (choiceMode == 3) {
				defaultValueResId = ta.getResourceId(
						17, 0);
				String defaultValue = null;
				try {
					defaultValue = (String) mResources.getText(defaultValueResId);
				} catch (Exception e) {
				}

				choiceData.setValue(defaultValue);
			}
			itemData.setListPref(choiceData);

		} else if (choiceMode == 1) {
			MultiSelectPreference pref = new MultiSelectPreference();
			pref.setTitle(title);
			pref.setEntries(entries);
			pref.setEntryValues(vals);
			itemData.setMultiPref(pref);
		}
		ta.recycle();

		this.setOnClickListener(this);
	}

	private int titleResId2;

	private int summaryResId2;

	private int entriesResId;

	private int valuesResId;

	private int choiceMode;

	private int defaultValueResId;

	/**
	 * The dialog opens only while this filter is set.
	 */
	private ItemFilter l;

	private OnClickListener l_click;

	public final void setChangeListener(ItemFilter l) {
		this.l = l;
	}

	public final PreferenceNode getItemData() {
		return itemData;
	}

	/**
	 * Only modes 0 and 3 yield a value; mode 1, -1 or a missing ListPreference give null.
	 */
	public final Object getSelectedText() {
		Object rst = null;
		if (itemData != null) {
			switch (itemData.getIndex()) {
			case 0:
			case 3:
				ListPreference listPref = itemData.getListPref();
				rst = (listPref == null) ? null : listPref.getSelectedValue();
				break;
			default:
				break;
			}
		}
		return rst;
	}


	@Override
	public void onClick(View v) {

		if (this.l_click != null) {
			this.l_click.onClick(this);
		}
		if (l != null) {
			// Skipped while a dialog is already showing, so repeated taps do not stack dialogs. A
			// dismissed dialog is replaced by a new one built from the current itemData.
			if (dialog == null || !dialog.isShowing()) {
				dialog = DialogFactory.create(context4, itemData, this);
				dialog.show();
			}
		}
	}

	@Override
	public final boolean onSelectionChanged() {
		if (l != null) {
			l.accept(this);
		}
		return false;
	}

}
