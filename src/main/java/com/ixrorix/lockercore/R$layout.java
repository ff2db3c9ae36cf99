/*
 * Holds ids of layout resources with the prefix 0x7f03, of the kind passed to setContentView or
 * LayoutInflater.inflate; main, main_1 and main_2 take the consecutive entries 0x11 to 0x13.
 */
package com.ixrorix.lockercore;

public final class R$layout {
    public static final int custom_screen = 0x7f030000;
    public static final int main = 0x7f030011;

    public static final int main_1 = 0x7f030012;
    public static final int main_2 = 0x7f030013;

    public static final int dialog_base_layout = 0x7f030007;

    public static final int dialog_confirm_layout = 0x7f030008;

    public static final int dialog_single_list = 0x7f030009;

    public static final int dialog_single_list_item = 0x7f03000a;
}
