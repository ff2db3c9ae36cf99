/*
 * Maps view names to Android id resources with the prefix 0x7f0b; these are the numbers a view
 * carries and that findViewById searches for. The ids sit in blocks: the locker_default views at
 * 0x00 to 0x07, the music controls at 0x08 to 0x0e, every dialog-named id between 0x2b and 0x55,
 * and the screen containers at 0x8a to 0x8d. Names shared with other classes, such as
 * locker_default_unlock_text in R$string, carry different numbers there.
 */
package com.ixrorix.lockercore;

public final class R$id {
    public static final int click_remove = 0x7f0b0010;
    public static final int default_theme_alarm_id = 0x7f0b0013;

    public static final int default_theme_date_id = 0x7f0b0012;

    public static final int default_theme_dottedline_id = 0x7f0b0014;

    public static final int default_theme_time_id = 0x7f0b0011;

    public static final int default_theme_weather_id = 0x7f0b0015;
    /**
     * drag_handle at 0x0f and click_remove at 0x10 directly follow the last music id at 0x0e.
     */
    public static final int drag_handle = 0x7f0b000f;
    public static final int locker_default_clock_minute = 0x7f0b0007;

    public static final int locker_default_date = 0x7f0b0002;

    public static final int locker_default_phone_icon = 0x7f0b0003;

    public static final int locker_default_unlock_text = 0x7f0b0004;
    public static final int locker_default_weather = 0x7f0b0000;

    public static final int locker_default_weather_date_separator = 0x7f0b0001;

    public static final int locker_default_weather_degree = 0x7f0b0006;

    public static final int locker_default_weather_temp = 0x7f0b0005;

    public static final int music_app_icon = 0x7f0b000b;
    public static final int music_app_title = 0x7f0b000d;
    public static final int music_decor_img = 0x7f0b000e;
    public static final int music_exit_button = 0x7f0b000c;
    public static final int music_next_button = 0x7f0b0009;

/**
 * Music controls view
 */
    public static final int music_play_pause_button = 0x7f0b0008;

    public static final int music_pre_button = 0x7f0b000a;

    /**
     * Each child_button_dialog id is one above its dialog id: cancel is 0x4c/0x4d, ok 0x4e/0x4f
     * and other 0x50/0x51.
     */
    public static final int child_button_dialog_cancel = 0x7f0b004d;

    public static final int child_button_dialog_ok = 0x7f0b004f;
    public static final int child_button_dialog_other = 0x7f0b0051;
    public static final int desk_setting_dialog_item_icon = 0x7f0b0036;
    public static final int desk_setting_dialog_item_text = 0x7f0b0037;
    public static final int desk_setting_dialog_singleormulti_list = 0x7f0b002c;
    public static final int dialog_cancel = 0x7f0b004c;

    /**
     * The message ids run header 0x53, title 0x54 and msg 0x55, after message_layout at 0x52.
     */
    public static final int dialog_msg = 0x7f0b0055;

    public static final int dialog_msg_header = 0x7f0b0053;

    public static final int dialog_msg_title = 0x7f0b0054;
    public static final int dialog_ok = 0x7f0b004e;
    public static final int dialog_other = 0x7f0b0050;

    /**
     * mainlayout (0x8a), bgview (0x8b), dragLayer (0x8c) and loadingView (0x8d) form one run,
     * declared here in a different order.
     */
    public static final int bgview = 0x7f0b008b;

    public static final int vitural_layout = 0x7f0b0040;
    public static final int lockview = 0x7f0b0023;
    public static final int mainlayout = 0x7f0b008a;
    public static final int dialog_layout = 0x7f0b0041;
    public static final int dialog_title_layout = 0x7f0b0042;
    public static final int dialog_title = 0x7f0b0044;
    public static final int dialog_title_summary = 0x7f0b0045;
    public static final int list_layout = 0x7f0b002b;
    public static final int dragLayer = 0x7f0b008c;
    public static final int loadingView = 0x7f0b008d;
    public static final int dialog_title_image = 0x7f0b0043;
    public static final int base_dialog_content_layout = 0x7f0b0047;

/**
 * 分割线描述Id
 */
    public static final int dialog_title_content_line = 0x7f0b0046;
    public static final int layout_bottom = 0x7f0b004b;
    /*单选显示*/
    public static final int desk_setting_dialog_item_radiobtn = 0x7f0b003f;
    public static final int tip_layout = 0x7f0b0048;
    public static final int tip_text = 0x7f0b004a;
    public static final int tip_check_box = 0x7f0b0049;

    public static final int message_layout = 0x7f0b0052;
}
