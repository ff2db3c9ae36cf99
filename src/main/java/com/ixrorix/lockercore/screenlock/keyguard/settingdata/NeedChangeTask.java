/*
 * Delayed task that sets mIsNeedChange back to true through LockerSetting, which notifies
 * listeners.
 */
package com.ixrorix.lockercore.screenlock.keyguard.settingdata;

final class NeedChangeTask implements Runnable {
    
    private final LockerSetting settingData;
    
    NeedChangeTask(LockerSetting sd) {
        settingData = sd;
    }
    
    @Override
    public final void run() {
        settingData.setBoolean("mIsNeedChange", true);
    }
    
}
