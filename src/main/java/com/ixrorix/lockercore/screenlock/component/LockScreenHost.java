package com.ixrorix.lockercore.screenlock.component;

import android.graphics.drawable.Drawable;

import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.engine.FrameApplier;
import com.ixrorix.lockercore.screenlock.engine.ScreenElement;
import com.ixrorix.lockercore.screenlock.engine.SkinLayoutBuilder;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

import java.util.ArrayList;

/**
 * 皮肤的 Mask: 一块区域 (posX, posY, width, height), 其中的图片只在区域内显示.
 * x/y may be expressions; code 1 re-reads them and redraws the registered elements.
 */
public final class LockScreenHost implements FrameApplier {
	public Drawable drawable;
	public String xText;
	public String yText;
	public int posX;
	public int posY;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	private final ArrayList<ScreenElement> elements = new ArrayList<ScreenElement>();

	public final void register(ScreenElement element) {
		elements.add(element);
	}

	@Override
	public final void apply(int type) throws CommandException {
		if (type == 1) {
			if (xText != null && xText.length() > 0) {
				posX = AppUtils.dpToPx((float) SkinLayoutBuilder.parseDimension(xText));
			}
			if (yText != null && yText.length() > 0) {
				posY = AppUtils.dpToPx((float) SkinLayoutBuilder.parseDimension(yText));
			}
			for (ScreenElement element : elements) {
				element.invalidate();
			}
		}
	}

	@Override
	public final void reset(int type) {
	}
}
