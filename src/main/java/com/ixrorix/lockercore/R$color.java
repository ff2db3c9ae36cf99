/*
 * Holds Android resource ids for colors; every value has the 0x7f07 prefix (package byte 0x7f,
 * type byte 0x07), and the low 16 bits pick the entry.
 */
package com.ixrorix.lockercore;

public final class R$color {
    public static final int dialog_gray_color = 0x7f070002;
    public static final int dialog_line_color = 0x7f070001;
    public static final int divider = 0x7f070008;
    public static final int locker_default_text_color = 0x7f070003;
    public static final int music_app_title_color = 0x7f070009;
    public static final int notifer_weather_city_shadow = 0x7f070007;
    public static final int notifier_item_content = 0x7f070005;
    public static final int notifier_item_time = 0x7f070006;
    public static final int notifier_item_title = 0x7f070004;
    public static final int transparent_background = 0x7f070000;
    /**
     * Entry 0x14 stands apart from the others at 0x00 to 0x09, and dialog_line_color at 0x01 is
     * declared after dialog_gray_color at 0x02, so neither declaration order nor adjacency
     * predicts an id.
     */
    public static final int dialog_btn_text_color = 0x7f070014;
}
