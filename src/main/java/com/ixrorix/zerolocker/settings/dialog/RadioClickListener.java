/*
 * Handles a tap on a row's radio button itself: it checks that button, makes the row the adapter's
 * selected index and unchecks the radio button in every other child view of the list. It stores no
 * value and does not close the dialog; ConfirmOkClickListener does that.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ixrorix.zerolocker.R;

final class RadioClickListener implements View.OnClickListener {
    final RadioAdapter adapter;
    final RadioButton radioButton;
    final int position;
    final ViewGroup parent;
    final View itemView;

    RadioClickListener(RadioAdapter adapter, RadioButton radioButton, int position, ViewGroup parent, View itemView) {
        // 与RadioButton相关的点击事件
        this.adapter = adapter;
        this.radioButton = radioButton;
        this.position = position;
        this.parent = parent;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View v) {
        radioButton.setChecked(true);
        adapter.selectedIndex = position;

        // Only rows currently attached to the list are visited; rows scrolled out of view are
        // corrected by getView from selectedIndex when they are bound again.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            // 取消其他条目的选中
            View otherView = parent.getChildAt(i);
            if (otherView != null && otherView != itemView) {
                RadioButton rb = (RadioButton) otherView.findViewById(R.id.m_radio);
                rb.setChecked(false);
            }
        }
    }
}
