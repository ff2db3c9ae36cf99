package com.zero.util.dialog;

/**
 * 提示框的标记接口
 */
public interface DialogContract {
}
