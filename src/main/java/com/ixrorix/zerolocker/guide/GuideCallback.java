package com.ixrorix.zerolocker.guide;

/**
 * Callback interface for guide events
 */
public interface GuideCallback {

    /**
     * Called once per guide event and carries no data, so any state must be held by the
     * implementer.
     */
    public void onEvent();
}
