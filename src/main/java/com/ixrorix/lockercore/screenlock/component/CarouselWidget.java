package com.ixrorix.lockercore.screenlock.component;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.ixrorix.lockercore.screenlock.engine.Attributes;
import com.ixrorix.lockercore.screenlock.engine.ResourceLoader;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * 皮肤中的时间 (Time). FORMATS holds the 12 and 24 hour patterns; the selected one follows the
 * system setting, or the theme's format when it names a 24 hour clock. With an event, a tap
 * switches to the other pattern.
 */
public final class CarouselWidget extends TextComponent implements View.OnClickListener {
	public static final String[] FORMATS = { "h:mm", "kk:mm" };
	private int selectedIndex;
	private final int pageIndex;
	private Attributes event;

	public CarouselWidget(Context context, String src, String face, int pageIndex, ResourceLoader loader) {
		super(context, face);
		this.pageIndex = pageIndex;
		if (src != null && src.length() > 0 && loader != null) {
			setBackgroundDrawable(loader.getDrawable(src));
		}
		selectedIndex = DateFormat.is24HourFormat(context) ? 1 : 0;
	}

	public final void setFormat(String format) {
		if (format != null && (format.contains("H") || format.contains("k"))) {
			selectedIndex = 1;
		}
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setEvent(Attributes event) {
		this.event = event;
		setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		selectedIndex = (selectedIndex + 1) % FORMATS.length;
		setText(AppUtils.formatDate(FORMATS[selectedIndex], getContext()));
		requestLayout();
	}
}
