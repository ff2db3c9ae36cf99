package com.ixrorix.lockercore.screenlock.callback;

import com.ixrorix.lockercore.screenlock.engine.PageAction;

/**
 * Lock screen events. onUnlock may receive a null action, as the emergency unlock paths pass null.
 */
public interface ScreenLockCallback {
    void onUnlock(PageAction action);

    void onDismiss();

    /**
     * The theme finished its unlock animation: unlock without an action.
     */
    default void closeLock() {
        onUnlock(null);
    }
}
