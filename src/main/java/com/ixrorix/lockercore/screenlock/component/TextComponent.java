package com.ixrorix.lockercore.screenlock.component;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 皮肤中的文字 (Text, DateTime, Alarm): 字体 face 取自主题 assets.
 */
public class TextComponent extends TextView {
	private int color = 0xffffffff;

	public TextComponent(Context context, String face) {
		super(context);
		setTextColor(color);
		setSingleLine(true);
		if (face != null && face.length() > 0) {
			try {
				setTypeface(Typeface.createFromAsset(context.getAssets(), face));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void setShadow(boolean shadow) {
		if (shadow) {
			setShadowLayer(2f, 1f, 1f, 0xaa000000);
		} else {
			setShadowLayer(0f, 0f, 0f, 0);
		}
	}

	/** 文字过长时跑马灯滚动. */
	public final void setLightMarquee(boolean marquee) {
		setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : null);
		setMarqueeRepeatLimit(marquee ? -1 : 0);
		setSelected(marquee);
	}

	public final void setColor(int color) {
		this.color = color;
		setTextColor(color);
	}

	public final void setTextSize(int px) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public final void setText(String text) {
		super.setText(text);
	}

	/** 0 (透明) 到 255 (不透明). */
	public final void setAlpha(int alpha) {
		setTextColor((color & 0x00ffffff) | (alpha << 24));
	}

	public final void setIcon(Drawable icon) {
		setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	public final int getContentWidth() {
		CharSequence text = getText();
		int width = text == null ? 0 : (int) getPaint().measureText(text.toString());
		return width + getCompoundPaddingLeft() + getCompoundPaddingRight();
	}
}
