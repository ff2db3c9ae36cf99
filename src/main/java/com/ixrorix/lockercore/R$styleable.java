/*
 * Pairs an attribute array with an index: maskDrawableAttrs[0] holds R$attr.MaskDrawable and is
 * read at index 0.
 */
package com.ixrorix.lockercore;

public final class R$styleable {
    public static final int[] maskDrawableAttrs = new int[]{0x7f010000};
/**
 * Attribute for maskdrawable
 */
    public static final int recommend_market_touch_mask_layout_MaskDrawable = 0x00000000;
}
