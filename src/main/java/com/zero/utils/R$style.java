/*
 * Named int identifiers for style resources: the Dialog style and its animation, plus text styles
 * for the title, summary, content and the ok and cancel buttons.
 */
package com.zero.utils;

public final class R$style {
    public static final int Dialog = 2131361792;
    public static final int DialogAnimation = 2131361793;
    public static final int dialog_btn_cancle = 2131361798;
    public static final int dialog_btn_ok = 2131361797;
    public static final int dialog_content_text = 2131361794;
    public static final int dialog_title_summary_text = 2131361796;
    public static final int dialog_title_text = 2131361795;
}
