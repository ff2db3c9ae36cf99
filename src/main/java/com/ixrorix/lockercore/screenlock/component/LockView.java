package com.ixrorix.lockercore.screenlock.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.ixrorix.lockercore.screenlock.engine.ScreenElement;

import java.util.ArrayList;

/**
 * 记录皮肤中可点击/显示文字的元素.
 */
public final class LockView extends FrameLayout {
	private final ArrayList<ScreenElement> elements = new ArrayList<ScreenElement>();

	public LockView(Context context) {
		super(context);
	}

	public final void addElement(ScreenElement element) {
		elements.add(element);
	}
}
