/*
 * Named int identifiers for the dialog enter and exit animations.
 */
package com.zero.utils;

public final class R$anim {
    public static final int dialog_enter = 2130968576;
    public static final int dialog_exit = 2130968577;
}
