/*
 * Holds the Android resource ids of two dialog animations, both under type byte 0x04.
 */
package com.ixrorix.lockercore;

public final class R$anim {
    public static final int dialog_enter = 0x7f040000;
    public static final int dialog_exit = 0x7f040001;
}
