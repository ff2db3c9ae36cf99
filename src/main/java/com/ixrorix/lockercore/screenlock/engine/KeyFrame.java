/*
 * Holds one keyframe for FrameAnimator: a time in ms from the track start, plus position offsets,
 * size, alpha, scale and a drawable. Text fields hold dimensions parsed by SkinLayoutBuilder.
 * apply copies a chosen group of them into the numeric fields that the animator interpolates.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.drawable.Drawable;

import com.ixrorix.lockercore.screenlock.engine.CommandException;
import com.ixrorix.lockercore.screenlock.util.AppUtils;

/**
 * ScreenElement 帧信息
 *
 */
public final class KeyFrame implements FrameApplier {
	/**	 * 位置信息.	 */
	public SchemeInfo position = new SchemeInfo();
	/**	 * 大小信息.	 */
	public ElementInfo size = new ElementInfo();
	/** * 透明度文本. */
	public String positionText = new String();
	/** * 缩放文本. */
	public String scaleText = new String();
	/** * 透明度. */
	public int alpha = 255;
	/** * 缩放. */
	public int scale = 0;
	/**	 * 帧时间.	 */
	public long time = 0;
	/**	 * 要更新的图像数据.	 */
	public Drawable drawable;

	/**
	 * 获得缩放值.
	 */
	public final int getScale() throws CommandException {
		// When scaleText is set, it is parsed and converted from dp on each call, overriding the
		// stored scale.
		return scaleText
					.length() > 0 ? AppUtils
							.dpToPx((float) SkinLayoutBuilder.parseDimension(scaleText)) : scale;
	}

	@Override
	public final void apply(int type) throws CommandException {
		// Empty text keeps the existing numeric value, so each axis or dimension updates
		// independently.
		switch (type) {
			case 1: // 位置
				if (position.label.length() > 0) {
					position.kind = AppUtils
									.dpToPx((float) SkinLayoutBuilder
											.parseDimension(position.label));
				}
				if (position.detail.length() > 0) {
					position.code = AppUtils
									.dpToPx((float) SkinLayoutBuilder
											.parseDimension(position.detail));
				}
				break;
			case 2: // 大小
				if (size.name.length() > 0) {
					size.index = AppUtils
								.dpToPx((float) SkinLayoutBuilder
									.parseDimension(size.name));
				}
				if (size.value.length() > 0) {
					size.count = AppUtils
								.dpToPx((float) SkinLayoutBuilder
										.parseDimension(size.value));
				}
				break;
			case 3: // 透明度
				// Alpha comes from positionText and keeps the parsed number, without the
				// dp-to-pixel conversion used elsewhere.
				if (positionText != null && positionText.length() > 0) {
					alpha = (int) SkinLayoutBuilder
								.parseDimension(positionText);
				}
				break;
			case 5: // 缩放
				if (scaleText.length() > 0) {
					scale = AppUtils
							.dpToPx((float) SkinLayoutBuilder
									.parseDimension(scaleText));
				}
				break;
			default:
				break;
		}
	}

	@Override
    public final void reset(int type){
		
	}
}
