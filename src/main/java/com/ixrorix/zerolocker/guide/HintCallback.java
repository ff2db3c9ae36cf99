package com.ixrorix.zerolocker.guide;

/**
 * Callback of the theme hint dialog
 */
public interface HintCallback {

    /**
     * Called when back is pressed on the theme hint dialog, which stays open.
     */
    public void onDismissed();
}
