/*
 * Holds ids of styles and themes with the prefix 0x7f0a; dialog_btn_ok here (0x7f0a0005) is a
 * style, distinct from R$string.dialog_btn_ok (0x7f090000).
 */
package com.ixrorix.lockercore;

public final class R$style {
    public static final int Dialog = 0x7f0a0000;
    public static final int DialogAnimation = 0x7f0a0001;
/**
 * Dialog内容文本样式
 */
    public static final int dialog_content_text = 0x7f0a0002;
/**
 * Dialog小标题文本样式
 */
    public static final int dialog_title_summary_text = 0x7f0a0004;
    public static final int dialog_title_text = 0x7f0a0003;
    public static final int dialog_btn_ok = 0x7f0a0005;
    public static final int dialog_btn_cancle = 0x7f0a0006;
    /**
     * The two themes take the last entries, 0x07 and 0x08.
     */
    public static final int Theme_Wallpaper_Transparent_NoTitleBar = 0x7f0a0007;
    public static final int Theme_Cover = 0x7f0a0008;
}
