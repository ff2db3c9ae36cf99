/*
 * Named int identifiers for string resources: dialog button labels, storage and network warnings,
 * a few named texts, and the messages of the root install flow. Code refers to them by field name
 * only.
 */
package com.zero.utils;

public final class R$string {
    public static final int dialog_btn_cancle = 2131296257;
    public static final int dialog_btn_ok = 2131296256;
    public static final int dialog_dont_show_again = 2131296258;
    public static final int download_gowidget_network_unavailable = 2131296260;
    public static final int point_yingyongbao_tip = 2131296277;
    public static final int point_yingyongbao_title = 2131296276;
    /**
     * RootInstallHandler formats root_install_success_tip with the request's file path. It shows
     * root_install_fail_tip, root_install_close_root_tip and root_install_get_root_fail_tip as
     * fixed toasts.
     */
    public static final int root_install_cancle_toast = 2131296265;
    public static final int root_install_close_root_tip = 2131296272;
    public static final int root_install_dialog_btn_cancle = 2131296263;
    public static final int root_install_dialog_btn_ok = 2131296264;
    public static final int root_install_dialog_message = 2131296262;
    public static final int root_install_dialog_title = 2131296261;
    public static final int root_install_fail_tip = 2131296273;
    public static final int root_install_get_root_btn_ok = 2131296268;
    public static final int root_install_get_root_fail_tip = 2131296269;
    public static final int root_install_get_root_msg = 2131296267;
    public static final int root_install_get_root_success_tip = 2131296270;
    public static final int root_install_get_root_title = 2131296266;
    public static final int root_install_manager_apk_not_found = 2131296271;
    public static final int root_install_success_tip = 2131296274;
    public static final int sdcard_size_warning = 2131296259;
    public static final int share_yingyongbao_context = 2131296278;
    public static final int share_yingyongbao_title_name = 2131296275;
}
