/*
 * Process-wide facade over a BaseSettingData store. Callers get the singleton, call init once with
 * a context and the store, and then read and write typed values through it. Every getter and
 * setter first calls checkInit, so any use before init throws IllegalStateException. Setters write
 * the store and then notify the registered SettingChangeListeners in registration order. Writes to
 * mThemeSelect can also send a theme-applied broadcast, and writes to mIsUseLock also switch the
 * keyguard through KeyguardControl.
 */
package com.ixrorix.lockercore.screenlock.keyguard.settingdata;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseSettingData的wrapper。使用的时候先调用init。之后get/set
 */
public final class LockerSetting {

    private BaseSettingData mSettingData;
    /**
     * Created lazily on the first getInstance call and never reset.
     */
    private static LockerSetting instance;
    /**
     * Kept in registration order. The same listener can be added twice and is then called once per
     * entry.
     */
    private List<SettingChangeListener> mListeners = new ArrayList<SettingChangeListener>();
    /**
     * Holds the application context taken in init, not the context passed in. It supplies the
     * package name and sends the theme broadcast.
     */
    private Context context;
    
    public static LockerSetting getInstance() {
        if (instance == null) {
            instance = new LockerSetting();
        }
        return instance;
    }
    

    private LockerSetting() {
    }

    /**
     * 一定要先调用init，否则所有get/set都会抛出IllegalStateException
     * 
     * @param keyguardContext
     * @param setting
     */
    public final void init(Context keyguardContext, BaseSettingData setting) {
        // Only the first init takes effect. A later call just logs and keeps the original store
        // and context.
        if (mSettingData != null) {
            Log.e("locker setting", "LockerSetting.setSettingData has already been called");
        } else {
            mSettingData = setting;
            
            context = keyguardContext.getApplicationContext();
        }
    }
    
    public final void checkInit() {
        if (mSettingData == null || context == null) {
            throw new IllegalStateException("LockerSetting.init must be called");
        }
    }

    public final void addListener(SettingChangeListener listener) {
        // Null listeners are dropped, so the notify loops never meet a null entry.
        if (listener != null) {
            mListeners.add(listener);
        }
    }    
    
    public final void removeListener(SettingChangeListener listener) {
        // Removes one matching entry; a listener that was never added is ignored.
        mListeners.remove(listener);
    }
    
    public final void setString(String key, String value) {
        checkInit();
        
        if (key.equals("mThemeSelect")) {
            // This read happens before the store is written below, so the comparison is against
            // the old theme. With nothing stored, the fallback package name is compared instead.
            String curThemePkg = getString("mThemeSelect",
                    "com.ixrorix.zerolocker");
            if (!curThemePkg.equals(value)) {
                // 切换主题时发送广播
                Intent intent = new Intent();
                intent.setAction("com.ixrorix.zerolocker.apply_theme_succeed");
                intent.putExtra("apply_theme_time",
                        System.currentTimeMillis());
                intent.putExtra("applied_theme_package_name", value);
                intent.putExtra("applied_theme_locker_package", context.getPackageName());
                intent.putExtra("notify_theme_type", 2);
                context.sendBroadcast(intent);
            }
            
        }
        
        
        // The store is written after the broadcast and before the listeners, so a listener that
        // reads the key sees the new value.
        mSettingData.setString(key, value);
        // count is read once, so a listener added during notification is not called in this round.
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            mListeners.get(i).onSettingChanged(key, value);
        }
    }
    
    public final String getString(String key, String defValue) {
        checkInit();
        String ret = mSettingData.getString(key, defValue);
        Log.i("LockerSetting", "get value: " + key + " " + ret);
        return ret;
    }
    
    public final void setLong(String key, long value) {
        checkInit();
        Log.i("LockerSetting", "change value: " + key + " " + value);
        mSettingData.setLong(key, value);
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            mListeners.get(i).onSettingChanged(key, value);
        }
    }

    public final void setInt(String key, int value) {
        checkInit();
        Log.i("LockerSetting", "change value: " + key + " " + value);
        mSettingData.setInt(key, value);
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            mListeners.get(i).onSettingChanged(key, value);
        }
    }
    
    public final int getInt(String key, int defValue) {
        checkInit();
        int ret = mSettingData.getInt(key, defValue);
        Log.i("LockerSetting", "get value: " + key + " " + ret);
        return ret;
    }
    
    public final void setFloat(String key, float value) {
        checkInit();
        Log.i("LockerSetting", "change value: " + key + " " + value);
        mSettingData.setFloat(key, value);
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            mListeners.get(i).onSettingChanged(key, value);
        }
    }
    
    public final void setBoolean(String key, boolean value) {
        checkInit();
        Log.i("LockerSetting", "change value: " + key + " " + value);
        mSettingData.setBoolean(key, value);
        // The store is written before the keyguard is switched, and a failure in dispatch is only
        // logged, so the new value and the listener calls still go ahead. true dispatches 0, false
        // dispatches 1.
        if (key.equals("mIsUseLock")) {
            // 关闭和打开锁屏应该做的事情
            try {
                KeyguardControl.getInstance().dispatch(
                        value ? 0 : 1, 0, null);
            } catch (Exception e) {
                Log.e("LockerSetting", "尝试开启/关闭KeyguardService失败");
            }
        }
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            mListeners.get(i).onSettingChanged(key, value);
        }
    }
    
    public final boolean getBoolean(String key, boolean defValue) {
        checkInit();
        boolean ret = mSettingData.getBoolean(key, defValue);
        Log.i("LockerSetting", "get value: " + key + " " + ret);
        return ret;
    }
    
    public final void setStringArray(String key, String[] value) {
        checkInit();
        Log.i("LockerSetting", "change value: " + key + " " + value);
        mSettingData.setStringArray(key, value);
        int count = mListeners.size();
        for (int i = 0; i < count; ++i) {
            mListeners.get(i).onSettingChanged(key, value);
        }
    }
    
    public final String[] getStringArray(String key) {
    	checkInit();
    	String[] ret = mSettingData.getStringArray(key);
        Log.i("LockerSetting", "get value: " + key + " " + ret);
        return ret;
    }
    
}
