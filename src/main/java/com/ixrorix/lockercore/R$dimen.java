/*
 * Maps dimension names to Android resource ids packed as 0xPPTTEEEE: 0x7f for the package, 0x08
 * for the dimension type, and the entry index in the low 16 bits. The 65 constants cover entries
 * 0x00 through 0x40, each used exactly once, but declaration order does not follow entry order.
 * Each value is an id, not a length; the size in pixels comes from Resources.getDimensionPixelSize
 * or a similar call. Java inlines static final int constants into every class that reads them, so
 * a changed value only reaches callers that are recompiled.
 */
package com.ixrorix.lockercore;

public final class R$dimen {
    public static final int dialog_padding_width = 0x7f080000;
    public static final int dialog_width = 0x7f080001;
    public static final int dialog_btn_height = 0x7f080002;
/**
 * 多选列表高度尺寸
 */
    public static final int dialog_mutil_check_view_height = 0x7f080004;
    /**
     * Entry 0x03 sits one below dialog_mutil_check_view_height at 0x04, the reverse of the order
     * in which they are declared.
     */
    public static final int dialog_mutil_check_view_layout_height = 0x7f080003;
/**
 * 多选列表上下间距
 */
    public static final int dialog_mutil_check_view_vertical_spacing = 0x7f080005;
    /**
     * The three padding ids run backwards against their declaration: rigtht is 0x06, left 0x07 and
     * bottom 0x08.
     */
    public static final int dialog_padding_bottom = 0x7f080008;
    public static final int dialog_padding_left = 0x7f080007;
    public static final int dialog_padding_rigtht = 0x7f080006;
    public static final int activity_horizontal_margin = 0x7f080009;
    public static final int item_bottom_margin = 0x7f080034;
    public static final int item_move_max_length = 0x7f080036;
    public static final int item_move_min_length = 0x7f080037;
    public static final int item_top_margin = 0x7f080035;
    public static final int list_left_right_margin = 0x7f080033;
    public static final int locker_default_camera_margin_right = 0x7f080021;
    /**
     * The clock dimensions fill entries 0x0a to 0x0e: margin_top 0x0a, margin_right 0x0b,
     * hour_minute_gap 0x0c, time_text_size 0x0d and this apm size at 0x0e.
     */
    public static final int locker_default_clock_apm_text_size = 0x7f08000e;
    public static final int locker_default_clock_hour_minute_gap = 0x7f08000c;

    public static final int locker_default_clock_margin_right = 0x7f08000b;

    public static final int locker_default_clock_margin_top = 0x7f08000a;

    public static final int locker_default_clock_time_text_size = 0x7f08000d;

    public static final int locker_default_date_date_text_size = 0x7f08001e;

    public static final int locker_default_date_day_text_size = 0x7f08001d;

    public static final int locker_default_date_gap = 0x7f08001c;

    /**
     * Like the margins, this threshold is a resource id; comparing a swipe distance against the
     * constant itself would compare against 0x7f080027, not a length.
     */
    public static final int locker_default_icons_disapear_threshold = 0x7f080027;

    public static final int locker_default_min_unlocker_swipe_threshold = 0x7f080026;

    public static final int locker_default_phone_margin_bottom = 0x7f080020;

    public static final int locker_default_phone_margin_left = 0x7f08001f;

    public static final int locker_default_separator_height = 0x7f080017;

    public static final int locker_default_separator_margin_bottom = 0x7f08001a;

    public static final int locker_default_separator_margin_left = 0x7f08001b;

    public static final int locker_default_separator_margin_top = 0x7f080019;

    public static final int locker_default_separator_width = 0x7f080018;

    public static final int locker_default_top_elements_horizontal_offset = 0x7f080025;

    public static final int locker_default_unlock_arrow_margin_bottom_to_text = 0x7f080022;

    public static final int locker_default_unlock_text_margin_bottom = 0x7f080023;

    public static final int locker_default_unlock_text_size = 0x7f080024;

    public static final int locker_default_weather_city_gap = 0x7f080011;

    public static final int locker_default_weather_city_text_size = 0x7f080016;

    public static final int locker_default_weather_degree_weather_gap = 0x7f080013;
    /**
     * The weather dimensions span entries 0x0f to 0x16, from margin_top at 0x0f to city_text_size
     * at 0x16.
     */
    public static final int locker_default_weather_icon_margin_top = 0x7f080014;

    public static final int locker_default_weather_margin_left = 0x7f080010;

    public static final int locker_default_weather_margin_top = 0x7f08000f;

    public static final int locker_default_weather_temp_degree_gap = 0x7f080012;

    public static final int locker_default_weather_temp_text_size = 0x7f080015;

    /**
     * The music group takes entries 0x38 to 0x40, ending with music_clock_gap at 0x40, the highest
     * dimension entry in the class.
     */
    public static final int music_app_icon_size = 0x7f08003b;

    public static final int music_app_title_size = 0x7f08003f;

    public static final int music_button_gap = 0x7f080039;

    public static final int music_button_title_gap = 0x7f08003d;

    public static final int music_clock_gap = 0x7f080040;

    public static final int music_decor_title_gap = 0x7f08003e;

    public static final int music_exit_size = 0x7f08003c;

    public static final int music_next_pre_size = 0x7f08003a;

    public static final int music_play_pause_size = 0x7f080038;

    public static final int notifier_item_content_font_size = 0x7f08002e;

    public static final int notifier_item_content_max_width = 0x7f080031;

    public static final int notifier_item_content_padding = 0x7f08002a;

    public static final int notifier_item_content_size = 0x7f08002c;

    /**
     * The notifier group spans 0x28 (notifier_sum_height) to 0x32 (notifier_item_time_max_width).
     */
    public static final int notifier_item_height = 0x7f080029;
    public static final int notifier_item_icon_width = 0x7f08002d;

    public static final int notifier_item_time_max_width = 0x7f080032;

    public static final int notifier_item_title_font_size = 0x7f08002f;

    public static final int notifier_item_title_max_width = 0x7f080030;

    public static final int notifier_item_title_size = 0x7f08002b;

    public static final int notifier_sum_height = 0x7f080028;
}
