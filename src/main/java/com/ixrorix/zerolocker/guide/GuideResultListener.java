package com.ixrorix.zerolocker.guide;

/**
 * Receives the result of the guide dialog.
 */
public interface GuideResultListener {

    /**
     * pending is true when back is pressed before the guide is finished. confirmed is true only
     * from skip.
     */
    public void onResult(boolean pending, boolean confirmed);
}
