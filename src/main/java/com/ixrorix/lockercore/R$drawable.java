/*
 * Maps drawable names to Android resource ids with the prefix 0x7f02, where the low 16 bits are
 * the entry index. Unlike the dimension ids, these entries do not form one unbroken run; for
 * example, they jump from img_top at 0x2d to iw_tianqitong_cloudy at 0x2f. Several names here also
 * appear in R$id or R$string with different numbers because the type byte differs, so callers must
 * use the constant from the class for the resource type they want.
 */
package com.ixrorix.lockercore;

public final class R$drawable {
    /**
     * color_0 to color_9 are contiguous from 0x7f020005 to 0x7f02000e, so color_0 + n gives
     * color_n for n from 0 to 9; for n = 3 that is 0x7f020008, color_3, while n = 10 lands on
     * color_choose at 0x7f02000f.
     */
    public static final int color_0 = 0x7f020005;
    public static final int color_1 = 0x7f020006;
    public static final int color_2 = 0x7f020007;
    public static final int color_3 = 0x7f020008;
    public static final int color_4 = 0x7f020009;
    public static final int color_5 = 0x7f02000a;
    public static final int color_6 = 0x7f02000b;
    public static final int color_7 = 0x7f02000c;
    public static final int color_8 = 0x7f02000d;
    public static final int color_9 = 0x7f02000e;
    public static final int color_choose = 0x7f02000f;
    public static final int default_avatar = 0x7f020010;
    public static final int dialog_bg = 0x7f020018;
    public static final int dialog_btn_cancle_selector = 0x7f020019;
    public static final int dialog_btn_ok_selector = 0x7f02001a;
    public static final int dialog_btn_press = 0x7f02001b;
    public static final int dialog_btn_selector = 0x7f02001c;
    public static final int dialog_cancle_btn = 0x7f02001d;
    public static final int dialog_cancle_btn_select = 0x7f02001e;
    public static final int dialog_checkbox_nor = 0x7f02001f;
    public static final int dialog_checkbox_press = 0x7f020020;
    public static final int dialog_checkbox_selector = 0x7f020021;
    public static final int dialog_line = 0x7f020022;
    public static final int dialog_ok_btn = 0x7f020023;
    public static final int dialog_ok_btn_select = 0x7f020024;
    public static final int dialog_single_listview_selector = 0x7f020025;
    public static final int dialog_singlechoice_listview_press = 0x7f020026;
    public static final int dialog_singlechoice_radio_nor = 0x7f020027;
    public static final int dialog_singlechoice_radio_press = 0x7f020028;
    public static final int dialog_singlechoice_radio_selector = 0x7f020029;
    public static final int dialog_title_bg = 0x7f02002a;
    public static final int img_bottom = 0x7f02002c;

    public static final int img_top = 0x7f02002d;
/**
 * 天气图标Begin
 */
    public static final int iw_tianqitong_cloudy = 0x7f02002f;

    /**
     * These seven icons are consecutive from 0x2f to 0x35, in the order cloudy, cloudy_day, fog,
     * rain, snow, sunny, thunderstorm.
     */
    public static final int iw_tianqitong_cloudy_day = 0x7f020030;

    public static final int iw_tianqitong_fog = 0x7f020031;

    public static final int iw_tianqitong_rain = 0x7f020032;

    public static final int iw_tianqitong_snow = 0x7f020033;

    public static final int iw_tianqitong_sunny = 0x7f020034;

    public static final int iw_tianqitong_thunderstorm = 0x7f020035;
/**
 * 天气图标end
 */
    public static final int call_icon = 0x7f020002;
    /**
     * The string resource camera is 0x7f090036, a different id from this drawable's 0x7f020003
     * despite the shared name.
     */
    public static final int camera = 0x7f020003;
    public static final int clock = 0x7f020004;

    public static final int locker_default_camera_icon = 0x7f020046;

    /**
     * The view id locker_default_phone_icon in R$id is 0x7f0b0003, while this drawable is
     * 0x7f020047, so passing one where the other is expected looks up a different resource.
     */
    public static final int locker_default_phone_icon = 0x7f020047;

    public static final int locker_default_unlock_arrow = 0x7f020048;

    public static final int locker_default_weather_date_separator = 0x7f020049;
    public static final int locker_icon_72 = 0x7f02004a;
    public static final int locker_theme_loading_locker = 0x7f02004b;
    public static final int marx_marx = 0x7f02004c;

    public static final int marx_unlock_home = 0x7f02004d;

    public static final int marx_unlock_phone = 0x7f02004e;

    public static final int marx_unlock_sms = 0x7f02004f;

    public static final int marxbg = 0x7f020050;
    /**
     * The four mask drawables are consecutive from 0x51 to 0x54, ordered bottom, left, right, top.
     */
    public static final int mask_bottom = 0x7f020051;

    public static final int mask_left = 0x7f020052;

    public static final int mask_right = 0x7f020053;

    public static final int mask_top = 0x7f020054;
    public static final int mis = 0x7f020055;

    public static final int mis_un_del = 0x7f020056;
/**
 * Music region resources
 */
    public static final int music = 0x7f020057;

    public static final int music_app_icon_default = 0x7f020058;

    public static final int music_button_exit = 0x7f020059;

    public static final int music_button_next = 0x7f02005a;

    public static final int music_button_pause = 0x7f02005b;

    public static final int music_button_play = 0x7f02005c;

    public static final int music_button_pre = 0x7f02005d;

    public static final int music_exit_bg = 0x7f02005e;

    public static final int music_next_pre_bg = 0x7f02005f;

    public static final int music_play_bg_dark = 0x7f020060;

    public static final int music_play_bg_playing = 0x7f020061;

    public static final int music_play_bg_white = 0x7f020062;

    public static final int music_title_decor = 0x7f020063;
    /**
 * 电话短信
 */
    public static final int phone = 0x7f020068;

    public static final int sms = 0x7f02006d;

    public static final int sms_icon = 0x7f02006e;
    public static final int tips_bottom = 0x7f020072;

    public static final int tips_top = 0x7f020073;

    public static final int un = 0x7f020074;

    public static final int unlock = 0x7f020075;

    /**
     * These drawables run consecutively from weather_city at 0x76 to weather_unknow at 0x7e, in a
     * different order from the weather strings in R$string. Offset 6 from 0x76 gives
     * weather_sunney here, but offset 6 from R$string.weather_sunney at 0x7f090027 gives
     * weather_snow.
     */
    public static final int weather_city = 0x7f020076;

    public static final int weather_cloudy = 0x7f020077;

    public static final int weather_fog = 0x7f020078;

    public static final int weather_over = 0x7f020079;

    public static final int weather_rain = 0x7f02007a;

    public static final int weather_snow = 0x7f02007b;

    public static final int weather_sunney = 0x7f02007c;

    public static final int weather_thumder = 0x7f02007d;

    public static final int weather_unknow = 0x7f02007e;
    /**
     * notify_bg is declared last, but its entry 0x67 comes just before phone at 0x68.
     */
    public static final int notify_bg = 0x7f020067;
}
