/*
 * Holds the id of one custom attribute, the same number stored in R$styleable.maskDrawableAttrs.
 */
package com.ixrorix.lockercore;

public final class R$attr {
    public static final int MaskDrawable = 0x7f010000;
}
