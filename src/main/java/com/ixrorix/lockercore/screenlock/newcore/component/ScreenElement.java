package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixrorix.lockercore.screenlock.newcore.data.DataSource;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * Base of image elements: draws bitmap at the element's x and y, stretched to its greatest width
 * and height when they are set (otherwise at the bitmap's own size).
 */
public abstract class ScreenElement extends BaseComponent {
	protected ScreenContext screenContext;
	protected Bitmap bitmap;
	protected DataSource dataSource;

	public ScreenElement(Element element, ScreenContext screenContext) {
		super(element, screenContext);
		this.screenContext = screenContext;
		this.dataSource = new DataSource(element, screenContext);
	}

	protected final float scale(float value) {
		return screenContext.lockView.getScale() * value;
	}

	public abstract float getMinWidth();

	public abstract float getMaxWidth();

	public abstract float getMinHeight();

	public abstract float getMaxHeight();

	@Override
	public void draw(Canvas canvas) {
		if (!isShown() || bitmap == null) {
			return;
		}
		float left = toPixels(dataSource.getX());
		float top = toPixels(dataSource.getY());
		float width = getMaxWidth() > 0 ? scale(getMaxWidth()) : bitmap.getWidth();
		float height = getMaxHeight() > 0 ? scale(getMaxHeight()) : bitmap.getHeight();
		canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
	}
}
