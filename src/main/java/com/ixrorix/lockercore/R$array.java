/*
 * Holds ids for four array resources; they share the 0x7f0c prefix and differ only in the low
 * entry index.
 */
package com.ixrorix.lockercore;

public final class R$array {
    public static final int notifiction_dialers_array = 0x7f0c0000;
    public static final int notification_default_sms_array = 0x7f0c0001;
    public static final int notification_full_sms_array = 0x7f0c0002;
    public static final int go_lock_date_format_array = 0x7f0c0003;
}
