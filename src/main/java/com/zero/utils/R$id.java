/*
 * Named int identifiers for views in the dialog layouts: title area, message area, tip checkbox
 * row, bottom button bar, list container and list item parts.
 */
package com.zero.utils;

public final class R$id {
    public static final int base_dialog_content_layout = 2131427399;
    /**
     * The child_button_dialog ids are separate from dialog_cancel, dialog_ok and dialog_other, so
     * each view must be looked up by its own name.
     */
    public static final int child_button_dialog_cancel = 2131427405;
    public static final int child_button_dialog_ok = 2131427407;
    public static final int child_button_dialog_other = 2131427409;
    public static final int desk_setting_dialog_item_icon = 2131427382;
    public static final int desk_setting_dialog_item_radiobtn = 2131427391;
    public static final int desk_setting_dialog_item_text = 2131427383;
    public static final int desk_setting_dialog_singleormulti_list = 2131427372;
    public static final int dialog_cancel = 2131427404;
    public static final int dialog_layout = 2131427393;
    public static final int dialog_msg = 2131427413;
    public static final int dialog_msg_header = 2131427411;
    public static final int dialog_msg_title = 2131427412;
    public static final int dialog_ok = 2131427406;
    public static final int dialog_other = 2131427408;
    public static final int dialog_title = 2131427396;
    public static final int dialog_title_content_line = 2131427398;
    public static final int dialog_title_image = 2131427395;
    public static final int dialog_title_layout = 2131427394;
    public static final int dialog_title_summary = 2131427397;
    public static final int layout_bottom = 2131427403;
    public static final int list_layout = 2131427371;
    public static final int message_layout = 2131427410;
    public static final int tip_check_box = 2131427401;
    public static final int tip_layout = 2131427400;
    public static final int tip_text = 2131427402;
    public static final int vitural_layout = 2131427392;
}
