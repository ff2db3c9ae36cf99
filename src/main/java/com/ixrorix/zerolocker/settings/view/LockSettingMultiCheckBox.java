/*
 * Builds the same check-box row as DeskSettingItemCheckBoxView, with its own padding and drawable,
 * and calls setIconVisibility at start. setIconVisibility and setIconDrawable let callers change
 * the left icon later. A tap on the row toggles the box and reports to the ItemFilter given by
 * setListener. A direct tap on the box goes through MultiCheckBoxClickListener, and setChecked
 * notifies the filter only on a real change.
 */
package com.ixrorix.zerolocker.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.ItemFilter;

public class LockSettingMultiCheckBox extends DeskSettingItemBaseView {

	CheckBox checkBox;

	private Context context5;
	private int checkBoxDrawableId;
	ItemFilter listener;

	public LockSettingMultiCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context5 = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DeskSettingItem);
		ta.recycle();
		// 0 is the value of View.VISIBLE, so the icon is shown; pass GONE or INVISIBLE later to
		// hide it.
		setIconVisibility(0);

		int paddingRight = (int) getResources().getDimension(2131230832);
		int checkBoxWidth = (int) getResources().getDimension(2131230822);
		
		checkBoxDrawableId = 2130837568;
		LayoutParams layout_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		LinearLayout layout = (LinearLayout) findViewById(R.id.opt_ly);
		layout.setPadding(0, 0, paddingRight, 0);
		checkBox = new CheckBox(context5);
		checkBox.setButtonDrawable(checkBoxDrawableId);
		layout.addView((View) checkBox, layout_params);
		// The base constructor already registered this listener; the override below is what
		// handles row taps.
		setOnClickListener(this);

		if (checkBox != null) {
			checkBox.setOnClickListener(new MultiCheckBoxClickListener(this));
		}

	}

	private long lastClickTime;

	@Override
	public void onClick(View v) {
		// ignore clicks that come within 400 ms of the previous one
		long curTime = System.currentTimeMillis();
		// Debounces taps at 400 ms, as the single check-box row does: a tap 250 ms after an
		// accepted one is dropped.
		if (curTime - lastClickTime < 400) {
			return;
		}
		lastClickTime = curTime;

		boolean isChecked = checkBox.isChecked();
		checkBox.setChecked(!isChecked);
		if (listener != null) {
			listener.accept(this);
		}

	}

	public final void setChecked(boolean checked) {
		// Checked before the change, so repeating the current state does not notify the filter.
		boolean isChanged = (checked != isChecked());
		checkBox.setChecked(checked);
		if (isChanged && listener != null) {
			listener.accept(this);
		}
	}

	public final boolean isChecked() {
		return (checkBox == null) ? false : checkBox.isChecked();
	}

	public final CheckBox getCheckBox() {
		return checkBox;
	}

	public final void setListener(ItemFilter listener) {
		this.listener = listener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The box is disabled along with the row, so a direct tap cannot toggle it.
		checkBox.setEnabled(enabled);
	}

	/**
	 * Takes a View visibility constant. The icon is looked up on each call, and a layout without
	 * icon_t is ignored.
	 */
	public final void setIconVisibility(int visibility) {
		ImageView imageView = (ImageView) findViewById(R.id.icon_t);
		if (imageView != null) {
			imageView.setVisibility(visibility);
		}
	}

	public final void setIconDrawable(Drawable d) {
		ImageView imageView = (ImageView) findViewById(R.id.icon_t);
		if (imageView != null) {
			imageView.setImageDrawable(d);
		}
	}

}
