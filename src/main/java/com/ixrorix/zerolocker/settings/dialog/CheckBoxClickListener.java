/*
 * Copies the state of a tapped row checkbox into the adapter's checked array at that row's
 * position, so the array that ConfirmClickListener reads matches what is shown.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {

    final MultiChoiceAdapter adapter;
    final CheckBox checkBox;
    final int position;

    CheckBoxClickListener(MultiChoiceAdapter adapter, CheckBox cb, int position) {
        // 与CheckBox相关的点击事件
        this.adapter = adapter;
        checkBox = cb;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Android toggles the CheckBox before calling onClick, so isChecked already gives the new
        // state.
        if (checkBox.isChecked()) {
            adapter.checked[position] = true;
        } else {
            adapter.checked[position] = false;
        }
    }
}
