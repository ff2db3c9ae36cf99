/*
 * Named int identifiers for dimension resources: the activity margin, plus dialog width, padding,
 * button height and the multi-check view sizes. Code refers to them only by field name.
 */
package com.zero.utils;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131230729;
    public static final int dialog_btn_height = 2131230722;
    public static final int dialog_mutil_check_view_height = 2131230724;
    public static final int dialog_mutil_check_view_layout_height = 2131230723;
    public static final int dialog_mutil_check_view_vertical_spacing = 2131230725;
    public static final int dialog_padding_bottom = 2131230728;
    public static final int dialog_padding_left = 2131230727;
    public static final int dialog_padding_rigtht = 2131230726;
    public static final int dialog_padding_width = 2131230720;
    public static final int dialog_width = 2131230721;
}
