/*
 * Holds a one-element attribute array, whose entry equals R$attr.MaskDrawable, and a related int
 * constant for MaskDrawable.
 */
package com.zero.utils;

public final class R$styleable {
    public static final int[] maskDrawableAttrs = new int[] { 2130771968 };
    public static final int recommend_market_touch_mask_layout_MaskDrawable = 0;
}
