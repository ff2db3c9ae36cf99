/*
 * Callback that NotificationDialogKeyListener invokes on a back press, just before it dismisses
 * NotificationAccessDialog.
 */
package com.ixrorix.zerolocker.guide;

/**
 * Dismiss Callback
 */
public interface DismissCallback {

    public void onDismissed();
}
