/*
 * Holds the id of one raw resource, under type byte 0x06.
 */
package com.ixrorix.lockercore;

public final class R$raw {
    public static final int sound = 0x7f060000;
}
