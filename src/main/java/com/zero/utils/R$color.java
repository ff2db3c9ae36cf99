/*
 * Named int identifiers for color resources used by dialog button text, gray areas, divider lines
 * and a transparent background.
 */
package com.zero.utils;

public final class R$color {
    public static final int dialog_btn_text_color = 2131165204;
    public static final int dialog_gray_color = 2131165186;
    public static final int dialog_line_color = 2131165185;
    public static final int transparent_background = 2131165184;
}
