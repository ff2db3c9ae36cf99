/*
 * Named int identifiers for the base, confirm, single-list and single-list-item dialog layouts.
 */
package com.zero.utils;

public final class R$layout {
    public static final int dialog_base_layout = 2130903047;
    public static final int dialog_confirm_layout = 2130903048;
    public static final int dialog_single_list = 2130903049;
    public static final int dialog_single_list_item = 2130903050;
}
