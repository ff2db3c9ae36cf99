/*
 * Callback told when an alarm broadcast has arrived.
 */
package com.ixrorix.lockercore.screenlock.util.alarmclock;

/**
 * alarm listener
 */
public interface AlarmListener {
    void onAlarm(); 
}
