/*
 * Holds the int identifier of the MaskDrawable attribute.
 */
package com.zero.utils;

public final class R$attr {
    public static final int MaskDrawable = 2130771968;
}
