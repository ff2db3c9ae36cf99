/*
 * Maps string names to Android resource ids with the prefix 0x7f09, which Context.getString or
 * Resources.getString resolve to text. Related strings take consecutive entries, which lets some
 * be reached by offset: the two weekday name sets, the am and pm pair, and the root install group
 * from 0x05 to 0x12. Such offsets hold only while the numbers stay as listed.
 */
package com.ixrorix.lockercore;

public final class R$string {
    /**
     * am at 0x46 and pm at 0x47 are adjacent, so am + Calendar.AM_PM (0 for AM, 1 for PM) selects
     * the right one; for PM that is 0x7f090047.
     */
    public static final int am = 0x7f090046;

    public static final int calendar_default = 0x7f09002f;

    public static final int calendar_end = 0x7f090033;

    public static final int calendar_name = 0x7f090030;

    public static final int calendar_place = 0x7f090031;

    public static final int calendar_start = 0x7f090032;

    public static final int camera = 0x7f090036;

    /**
     * The long weekday names run from Sunday at 0x18 to Saturday at 0x1e in week order, matching
     * Calendar.DAY_OF_WEEK, where SUNDAY is 1. For Wednesday (4), day_of_week_long_sunday + (4 -
     * 1) = 0x7f090018 + 3 = 0x7f09001b, which is day_of_week_long_wednesday.
     */
    public static final int day_of_week_long_friday = 0x7f09001d;

    public static final int day_of_week_long_monday = 0x7f090019;

    public static final int day_of_week_long_saturday = 0x7f09001e;

    public static final int day_of_week_long_sunday = 0x7f090018;

    public static final int day_of_week_long_thursday = 0x7f09001c;

    public static final int day_of_week_long_tuesday = 0x7f09001a;

    public static final int day_of_week_long_wednesday = 0x7f09001b;

    /**
     * The medium names follow the same week order, from Sunday at 0x1f to Saturday at 0x25, so
     * Wednesday is 0x1f + 3 = 0x22.
     */
    public static final int day_of_week_medium_friday = 0x7f090024;

    public static final int day_of_week_medium_monday = 0x7f090020;

    public static final int day_of_week_medium_saturday = 0x7f090025;

    public static final int day_of_week_medium_sunday = 0x7f09001f;

    public static final int day_of_week_medium_thursday = 0x7f090023;

    public static final int day_of_week_medium_tuesday = 0x7f090021;

    public static final int day_of_week_medium_wednesday = 0x7f090022;
    public static final int default_theme_info = 0x7f09004a;

    public static final int default_theme_name = 0x7f090048;

    public static final int dialog_btn_cancle = 0x7f090001;

    /**
     * dialog_btn_ok is entry 0x00, the lowest string id; R$style has its own dialog_btn_ok at
     * 0x7f0a0005.
     */
    public static final int dialog_btn_ok = 0x7f090000;

    public static final int dialog_dont_show_again = 0x7f090002;
    public static final int download_gowidget_network_unavailable = 0x7f090004;
    public static final int locker_default_unlock_text = 0x7f090026;

    public static final int messaging = 0x7f090038;
    public static final int mis_call = 0x7f090034;

    public static final int music = 0x7f090039;

    public static final int music_app_unkown_title = 0x7f090045;

    public static final int noti_missed_call_title = 0x7f090044;

    public static final int noti_server_permission_tip_content = 0x7f09003f;

    public static final int noti_server_permission_tip_title = 0x7f09003e;

    public static final int noti_server_version_update_tip_title = 0x7f090040;

    public static final int noti_switch_tip_content = 0x7f090042;

    public static final int noti_switch_tip_title = 0x7f090041;

    public static final int noti_unread_message_title = 0x7f090043;
    public static final int noti_zerolauncher_install_tip_content = 0x7f09003d;
    public static final int noti_zerolocker_tip_title = 0x7f09003c;

    public static final int notification_text_notshowdetail_content = 0x7f09003b;

    public static final int notification_text_notshowdetail_title = 0x7f09003a;
    public static final int phone = 0x7f090037;

    public static final int pm = 0x7f090047;
    public static final int point_yingyongbao_title = 0x7f090014;

    public static final int point_yingyongbao_tip = 0x7f090015;

    public static final int random_theme_name = 0x7f090049;

    public static final int share_yingyongbao_title_name = 0x7f090013;

    public static final int share_yingyongbao_context = 0x7f090016;

    public static final int sdcard_size_warning = 0x7f090003;

    public static final int un_read = 0x7f090035;

    /**
     * The weather texts occupy 0x27 to 0x2e in the order sunney, cloudy, overcast, rain,
     * thunderstorm, fog, snow, range, which differs from the order of the weather drawables.
     */
    public static final int weather_cloudy = 0x7f090028;

    public static final int weather_fog = 0x7f09002c;

    public static final int weather_language = 0x7f090017;

    public static final int weather_overcast = 0x7f090029;

    public static final int weather_rain = 0x7f09002a;

    public static final int weather_range = 0x7f09002e;

    public static final int weather_snow = 0x7f09002d;

    public static final int weather_sunney = 0x7f090027;

    public static final int weather_thunderstorm = 0x7f09002b;

    public static final int zero_locker_status_down_key = 0x7f09004b;

    /**
     * The root install strings fill entries 0x05 to 0x12, but not in declaration order: the dialog
     * title is 0x05, its message 0x06, and this cancel toast 0x09.
     */
    public static final int root_install_cancle_toast = 0x7f090009;

    public static final int root_install_close_root_tip = 0x7f090010;
    public static final int root_install_dialog_btn_cancle = 0x7f090007;

    public static final int root_install_dialog_btn_ok = 0x7f090008;

    public static final int root_install_dialog_message = 0x7f090006;

    public static final int root_install_dialog_title = 0x7f090005;
    public static final int root_install_get_root_btn_ok = 0x7f09000c;
    public static final int root_install_get_root_fail_tip = 0x7f09000d;

    public static final int root_install_get_root_msg = 0x7f09000b;

    public static final int root_install_get_root_success_tip = 0x7f09000e;

    public static final int root_install_get_root_title = 0x7f09000a;

    public static final int root_install_manager_apk_not_found = 0x7f09000f;

/**
 * 安装失败提示
 */
    public static final int root_install_fail_tip = 0x7f090011;

/**
 * 安装成功提示
 */
    public static final int root_install_success_tip = 0x7f090012;


}
