package com.ixrorix.lockercore.screenlock.component;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 锁屏背景图.
 */
public final class BackgroundBitmapDrawable extends BitmapDrawable {
	public BackgroundBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
