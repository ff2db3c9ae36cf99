/*
 * Variant of SingleChoiceDialog with a tip row and a visible OK button. After the base onCreate,
 * it shows the tip checkbox and text only when the ListPreference's value is non-empty, and sets
 * the checkbox from the preference's checked flag. On OK, hideTitleSummary writes the checkbox
 * state back, and dismissSafely is overridden to do nothing.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixrorix.zerolocker.settings.Checkable;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;

public final class ToggleDialog extends SingleChoiceDialog {

    public ToggleDialog(Context context, PreferenceNode settingItem, Checkable listener) {
        super(context, settingItem, listener);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tipLayout.setVisibility(View.VISIBLE);
        tipCheckBox.setVisibility(View.GONE);
        final String tips = settingItem.getListPref().getValue();
        if (!TextUtils.isEmpty(tips)) {
            tipCheckBox.setVisibility(View.VISIBLE);
            tipText.setText(tips);
        }
        // The checked state is restored even when the checkbox stays hidden.
        tipCheckBox.setChecked(settingItem.getListPref().isChecked());
        setOkVisibility(View.VISIBLE);
    }

    @Override
    protected final void hideTitleSummary() {
        settingItem.getListPref().setChecked(tipCheckBox.isChecked());
    }

    @Override
    public final void dismissSafely(){

    }

}
