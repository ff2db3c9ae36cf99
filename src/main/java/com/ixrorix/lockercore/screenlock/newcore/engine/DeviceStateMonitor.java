/*
 * Tracks device state for the lock screen. The constructor registers a broadcast receiver for
 * time, timezone, battery, phone-state and ringer-mode broadcasts and creates a handler whose
 * messages drive the notify methods. Battery updates are filtered against the last notified status
 * and level, then passed to each registered BatteryCallback and to the single optional
 * DeviceStateListener. The receiver stays registered until unregister is called, so an owner must
 * pair construction with that call.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

public final class DeviceStateMonitor
{
    private final Context context;
    private Handler handler;
    BroadcastReceiver receiver;
    /**
     * Last notified battery level; it changes only when notifyBatteryChange decides to notify.
     */
    private int batteryLevel = 100;
    private boolean pendingUpdate = false;
    private ContentObserver contentObserver;
    /**
     * Levels strictly below this count as low, so a level of exactly 15 is not low.
     */
    private int lowBatteryThreshold = 15;
    /**
     * Starts at 5, which equals BatteryManager.BATTERY_STATUS_FULL, so the monitor begins in the
     * charging state.
     */
    private int batteryStatus = 5;
    private boolean receiverRegistered = false;
    private ArrayList callbacks = new ArrayList();
    private DeviceStateListener listener;

    public DeviceStateMonitor(Context context)
    {
        this.context = context;
        // MonitorHandler uses the no-argument Handler constructor, so the monitor must be created
        // on a thread that has a Looper, and its messages run on that thread.
        handler = new MonitorHandler(this);
        receiver = new BaseInfoReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

        if (!receiverRegistered)
        {
            context.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    public final android.os.Handler getHandler()
    {
        return handler;
    }

    public final void notifyTimeTick()
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            callbacks.get(i);
        }
    }

    /**
     * Notifies only on a meaningful change: charging turned on or off, the status moved between
     * charging and full, the level changed while charging, or the level changed while discharging
     * and below the threshold. Example: with the stored state discharging at 20, a new discharging
     * level of 14 notifies with low set to true, while a new level of 18 notifies nothing and the
     * stored level stays at 20.
     */
    public final void notifyBatteryChange(int status, int level)
    {
        String s = "notifyBatteryChange status:" + status + " level:" + level;
        boolean statusCharging = isChargingStatus(status);
        boolean flag = statusCharging != isChargingStatus(batteryStatus) ? true : (statusCharging && isChargingStatus(batteryStatus) && batteryStatus != status) ? true : (statusCharging && batteryLevel != level) ? true : (!statusCharging && isBelowThreshold(level) && level != batteryLevel);
        if (flag)
        {
            batteryStatus = status;
            batteryLevel = level;

            for (int i = 0; i < callbacks.size(); i++)
            {
                ((BatteryCallback) callbacks.get(i)).onBatteryChanged(!isChargingStatus(batteryStatus) && isBelowThreshold(batteryLevel), isChargingStatus(status), level);

            }
            if (listener != null)
            {
                listener.onBatteryChanged(!isChargingStatus(batteryStatus) && isBelowThreshold(batteryLevel), isChargingStatus(status), level);
            }
        }
    }

    private static boolean isChargingStatus(int status)
    {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    private boolean isBelowThreshold(int level)
    {
        return level < lowBatteryThreshold;
    }

    public final void notifyTimeSet()
    {
        for (int i = 0; i < callbacks.size(); i++)
        {
            callbacks.get(i);
        }
    }

    /**
     * Duplicates are found with equals through contains and are logged instead of added, so each
     * callback is notified once per change.
     */
    public final void addCallback(BatteryCallback callback)
    {
        if (!callbacks.contains(callback))
        {
            callbacks.add(callback);
        }
        else
        {
            Log.e("KeyguardUpdateMonitor", "Object tried to add another INFO callback");
        }
    }

    public final void setListener(DeviceStateListener listener)
    {
        this.listener = listener;
    }

    public final void unregister()
    {
        if (receiverRegistered)
        {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected final void finalize()
    {
        if (contentObserver != null)
        {
            context.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    public final void notifyPhoneStateChanged()
    {
        for (int i = 0, N = callbacks.size(); i < N; i++)
        {
            callbacks.get(i);
        }
    }

}
