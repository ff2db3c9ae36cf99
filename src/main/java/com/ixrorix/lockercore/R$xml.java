/*
 * Holds the id of one XML resource, under type byte 0x05.
 */
package com.ixrorix.lockercore;

public final class R$xml {
    public static final int lock_screen_admin = 0x7f050001;
}
