/*
 * Extends the base settings row with a check box that it adds to the opt_ly container. A tap
 * anywhere on the row toggles the box and reports this view to the ItemFilter given through
 * setListener. A direct tap on the box goes through CheckBoxClickListener, which reads the
 * package-private checkBox and l fields. setChecked notifies the filter only when the state really
 * changes.
 */
package com.ixrorix.zerolocker.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.ItemFilter;

public class DeskSettingItemCheckBoxView extends DeskSettingItemBaseView {

	CheckBox checkBox;

	private Context context3;
	private int checkBoxDrawableId;
	ItemFilter l;

	public DeskSettingItemCheckBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context3 = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DeskSettingItem);
		ta.recycle();
		int paddingRight = (int) getResources().getDimension(
				2131230820);
		int checkBoxWidth = (int) getResources().getDimension(
				2131230822);
		checkBoxDrawableId = 2130837522;
		LayoutParams layout_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout layout = (LinearLayout) findViewById(R.id.opt_ly);
		layout.setPadding(0, 0, paddingRight, 0);
		checkBox = new CheckBox(context3);
		checkBox.setButtonDrawable(checkBoxDrawableId);
		layout.addView(checkBox, layout_params);
		this.setOnClickListener(this);

		if (this.checkBox != null) {
			this.checkBox.setOnClickListener(new CheckBoxClickListener(this));
		}

	}

	/**
	 * Time of the last accepted row tap in milliseconds. It starts at 0, so the first tap always
	 * passes.
	 */
	private long lastClickTime;

	@Override
	public void onClick(View v) {
		// ignore clicks that come within 400 ms of the previous one
		long curTime = System.currentTimeMillis();
		// For example, taps at 1000 and 1300 ms: the second is dropped and lastClickTime stays at
		// 1000, so a third tap at 1450 is accepted.
		if (curTime - lastClickTime < 400) {
			return;
		}
		lastClickTime = curTime;

		boolean isChecked = checkBox.isChecked();
		checkBox.setChecked(!isChecked);
		if (l != null) {
			l.accept(this);
		}

	}

	public final void setChecked(boolean checked) {
		// Compared before the box changes, so setting the current state again does not call the
		// filter.
		boolean isChanged = (checked != isChecked());
		this.checkBox.setChecked(checked);
		if (isChanged && l != null) {
			l.accept(this);
		}
	}

	public final boolean isChecked() {
		return (checkBox == null) ? false : checkBox.isChecked();
	}

	public final CheckBox getCheckBox() {
		return checkBox;
	}

	public final void setListener(ItemFilter l) {
		this.l = l;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The box is disabled too, so a direct tap on it no longer toggles it.
		checkBox.setEnabled(enabled);
	}

}
