/*
 * Routes messages to a DeviceStateMonitor by their what code. Only code 302 uses its arguments,
 * reading the battery status from arg1 and the level from arg2. Any other code is dropped.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.os.Handler;
import android.os.Message;

public final class MonitorHandler extends Handler
{

    private DeviceStateMonitor monitor;

    /**
     * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
     * that creates it.
     */
    public MonitorHandler(DeviceStateMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {

            case 301:
                monitor.notifyTimeTick();
                break;
            case 302:
                int status = msg.arg1;
                int level = msg.arg2;
                monitor.notifyBatteryChange(status, level);
                break;

            case 305:
                int state = msg.arg1;
                monitor.notifyPhoneStateChanged();
                break;

            case 306:
                Object context = msg.obj;
                monitor.notifyTimeSet();
                break;
        }
    }

}
