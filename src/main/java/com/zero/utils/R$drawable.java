/*
 * Named int identifiers for drawable resources used to skin dialogs: background, title bar,
 * divider line, buttons, checkboxes, radio buttons and list highlights.
 */
package com.zero.utils;

public final class R$drawable {
    public static final int dialog_bg = 2130837528;
    public static final int dialog_btn_cancle_selector = 2130837529;
    public static final int dialog_btn_ok_selector = 2130837530;
    public static final int dialog_btn_press = 2130837531;
    /**
     * Each selector entry sits next to plain state drawables with similar names, such as
     * dialog_btn_press, dialog_checkbox_nor and dialog_checkbox_press; all are independent
     * identifiers.
     */
    public static final int dialog_btn_selector = 2130837532;
    public static final int dialog_cancle_btn = 2130837533;
    public static final int dialog_cancle_btn_select = 2130837534;
    public static final int dialog_checkbox_nor = 2130837535;
    public static final int dialog_checkbox_press = 2130837536;
    public static final int dialog_checkbox_selector = 2130837537;
    public static final int dialog_line = 2130837538;
    public static final int dialog_ok_btn = 2130837539;
    public static final int dialog_ok_btn_select = 2130837540;
    public static final int dialog_single_listview_selector = 2130837541;
    public static final int dialog_singlechoice_listview_press = 2130837542;
    public static final int dialog_singlechoice_radio_nor = 2130837543;
    public static final int dialog_singlechoice_radio_press = 2130837544;
    public static final int dialog_singlechoice_radio_selector = 2130837545;
    public static final int dialog_title_bg = 2130837546;
}
