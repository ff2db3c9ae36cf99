/*
 * Handles a tap anywhere on a multi-choice row: it flips that row's checkbox, writes the new state
 * into the adapter's checked array and asks the dialog to re-check whether OK should be enabled.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ixrorix.zerolocker.R;

/**
 * <br>功能简述: 多选项对话框条目点击事件
 */
final class CheckItemClickListener implements AdapterView.OnItemClickListener {

    final MultiChoiceDialog dialog;
    final MultiChoiceAdapter adapter;

    CheckItemClickListener(MultiChoiceDialog dialog, MultiChoiceAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 条目点击事件
        boolean[] checkedItems = adapter.getChecked();
        // getChecked returns the adapter's own array, so these writes are what
        // ConfirmClickListener later reads.
        CheckBox cb = (CheckBox) view.findViewById(R.id.ck_icon);
        if (cb.isChecked()) {
            // 若已被选中，则取消选中，更新checkedItems集合
            cb.setChecked(false);
            checkedItems[position] = false;
        } else {
            cb.setChecked(true);
            checkedItems[position] = true;
        }
        // When no row is left checked, updateConfirmButton disables the OK layout and greys its
        // text.
        dialog.updateConfirmButton(checkedItems);
    }
}
