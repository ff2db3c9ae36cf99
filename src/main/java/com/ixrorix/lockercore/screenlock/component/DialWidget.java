package com.ixrorix.lockercore.screenlock.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixrorix.lockercore.screenlock.engine.KeyFrame;
import com.ixrorix.lockercore.screenlock.engine.ResourceLoader;

/**
 * 皮肤中的图片 (Image): 可缩放、旋转 (围绕 center)、改透明度. With src and srcid the picture is
 * src with "_" + id before its extension (src "num.png", id 5: "num_5.png"). Inside a Mask (host)
 * the picture is drawn at (x, y) and cut to the mask's area.
 */
public final class DialWidget extends View {
	public int width = -1;
	public int height = -1;
	public int x;
	public int y;
	public int targetWidth = -1;
	public int targetHeight = -1;

	private final ResourceLoader loader;
	private Drawable drawable;
	private String src;
	private int alpha = 255;
	private boolean antiAlias;
	private int centerX = -1;
	private int centerY = -1;
	private float angle;
	private float scale;
	private LockScreenHost host;
	private int initialX;
	private int initialY;
	private KeyFrame listener;

	public DialWidget(Context context, ResourceLoader loader) {
		super(context);
		this.loader = loader;
	}

	public final void setDrawable(Drawable d) {
		setDrawable(d, true);
	}

	/**
	 * @param relayout whether the view is laid out again for the new picture's size
	 */
	public final void setDrawable(Drawable d, boolean relayout) {
		drawable = d;
		if (relayout) {
			requestLayout();
		}
		invalidate();
	}

	public final void setSrc(String src) {
		this.src = src;
	}

	public final void setSourceId(int id) {
		if (src != null && loader != null) {
			int dot = src.lastIndexOf('.');
			String name = dot > 0 ? src.substring(0, dot) + "_" + id + src.substring(dot) : src + "_" + id;
			setDrawable(loader.getDrawable(name), true);
		}
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidate();
	}

	public final void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	public final void setCenter(int cx, int cy) {
		centerX = cx;
		centerY = cy;
	}

	public final void setAngle(float angle) {
		this.angle = angle;
		invalidate();
	}

	/** 缩放百分比; 0 或以下为原大小. */
	public final void setScale(float scale) {
		this.scale = scale;
		invalidate();
	}

	public final void setWidth(int w) {
		width = w;
		targetWidth = w;
		requestLayout();
	}

	public final void setHeight(int h) {
		height = h;
		targetHeight = h;
		requestLayout();
	}

	public final void setDialWidth(int w) {
		setWidth(w);
	}

	public final void setDialHeight(int h) {
		setHeight(h);
	}

	/** 在 Mask 中改变大小, 位置不变. */
	public final void resize(int w, int h) {
		setWidth(w);
		setHeight(h);
		invalidate();
	}

	public final int getDefaultWidth() {
		return drawable != null ? Math.max(drawable.getIntrinsicWidth(), 0) : 0;
	}

	public final int getDefaultHeight() {
		return drawable != null ? Math.max(drawable.getIntrinsicHeight(), 0) : 0;
	}

	public final int getDialWidth() {
		return width >= 0 ? width : getDefaultWidth();
	}

	public final int getDialHeight() {
		return height >= 0 ? height : getDefaultHeight();
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		requestLayout();
		invalidate();
	}

	public final void setHost(LockScreenHost host) {
		this.host = host;
		requestLayout();
	}

	public final void setInitialX(int x) {
		initialX = x;
	}

	public final void setInitialY(int y) {
		initialY = y;
	}

	public final void setListener(KeyFrame frame) {
		listener = frame;
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDialWidth();
		int h = getDialHeight();
		if (host != null) {
			w = initialX > 0 ? initialX : Math.max(x + w, host.posX + host.width);
			h = initialY > 0 ? initialY : Math.max(y + h, host.posY + host.height);
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		int w = getDialWidth();
		int h = getDialHeight();
		canvas.save();
		if (host != null) {
			if (host.width > 0 && host.height > 0) {
				canvas.clipRect(host.posX - getLeft(), host.posY - getTop(),
						host.posX - getLeft() + host.width, host.posY - getTop() + host.height);
			}
			canvas.translate(x, y);
		}
		float px = centerX >= 0 ? centerX : w / 2f;
		float py = centerY >= 0 ? centerY : h / 2f;
		if (angle != 0) {
			canvas.rotate(angle, px, py);
		}
		if (scale > 0) {
			canvas.scale(scale / 100f, scale / 100f, px, py);
		}
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).setAntiAlias(antiAlias);
			((BitmapDrawable) drawable).setFilterBitmap(antiAlias);
		}
		drawable.setBounds(0, 0, w, h);
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
		canvas.restore();
	}
}
