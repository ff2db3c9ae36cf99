package com.ixrorix.lockercore.screenlock.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import com.ixrorix.lockercore.screenlock.engine.BatteryStatus;

/**
 * 锁屏的监听管理: 0 未接来电, 1 未读短信, 2 电池, 3 分钟走时.
 * 每个监听把数值写入 BatteryStatus, 并发出锁屏界面接收的广播.
 */
public final class MonitorManager {
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private Context mContext;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ContentObserver mCallObserver = null;

    private ContentObserver mSmsObserver = null;

    private BroadcastReceiver mBatteryReceiver = null;

    private BroadcastReceiver mTimeReceiver = null;

    public MonitorManager(Context context) {
        mContext = context;
    }

    public final void createMonitor(int type) {
        switch (type) {
        case 0:
            if (mCallObserver == null) {
                mCallObserver = new CountObserver(mHandler, 0);
                register(CallLog.Calls.CONTENT_URI, mCallObserver);
                updateCallCount();
            }
            break;
        case 1:
            if (mSmsObserver == null) {
                mSmsObserver = new CountObserver(mHandler, 1);
                register(Uri.parse("content://sms"), mSmsObserver);
                updateSmsCount();
            }
            break;
        case 2:
            if (mBatteryReceiver == null) {
                mBatteryReceiver = new BatteryReceiver();
                mContext.registerReceiver(mBatteryReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            break;
        case 3:
            if (mTimeReceiver == null) {
                mTimeReceiver = new TimeReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                mContext.registerReceiver(mTimeReceiver, filter);
            }
            break;
        default:
            break;
        }
    }

    public final void release() {
        if (mCallObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mCallObserver);
            mCallObserver = null;
        }
        if (mSmsObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mSmsObserver);
            mSmsObserver = null;
        }
        try {
            if (mBatteryReceiver != null) {
                mContext.unregisterReceiver(mBatteryReceiver);
            }
            if (mTimeReceiver != null) {
                mContext.unregisterReceiver(mTimeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mBatteryReceiver = null;
        mTimeReceiver = null;
    }

    private void register(Uri uri, ContentObserver observer) {
        try {
            mContext.getContentResolver().registerContentObserver(uri, true, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void updateCallCount() {
        BatteryStatus.callCount = queryCount(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
        mContext.sendBroadcast(new Intent("com.ixrorix.zerolocker.misscount"));
    }

    final void updateSmsCount() {
        BatteryStatus.smsCount = queryCount(SMS_INBOX_URI, "read=?", new String[] { "0" });
        mContext.sendBroadcast(new Intent("com.ixrorix.zerolocker.unreadcount"));
    }

    private int queryCount(Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, selection, args, null);
            return cursor != null ? cursor.getCount() : 0;
        } catch (Exception e) {
            // 没有权限或没有该数据库
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    final void updateBattery(Intent intent) {
        int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryStatus.batteryState);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            level = level * 100 / scale;
        } else {
            level = BatteryStatus.batteryLevel;
        }
        if (state != BatteryStatus.batteryState) {
            BatteryStatus.batteryState = state;
            mContext.sendBroadcast(new Intent("com.ixrorix.zerolocker.batterystate"));
        }
        if (level != BatteryStatus.batteryLevel) {
            BatteryStatus.batteryLevel = level;
            mContext.sendBroadcast(new Intent("com.ixrorix.zerolocker.batterylevel"));
        }
    }

    final class CountObserver extends ContentObserver {
        private final int mType;

        CountObserver(Handler handler, int type) {
            super(handler);
            mType = type;
        }

        @Override
        public void onChange(boolean selfChange) {
            if (mType == 0) {
                updateCallCount();
            } else {
                updateSmsCount();
            }
        }
    }

    final class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBattery(intent);
        }
    }

    final class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mContext.sendBroadcast(new Intent("com.ixrorix.zerolocker.time_minute_tick"));
        }
    }
}
