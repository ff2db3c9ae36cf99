/*
 * Watches LockerSetting for changes of mThemeSelect. When a theme other than this app's package is
 * chosen while the launcher is installed but not the default, it opens LockerTheme3MinActivity
 * with tag 111. Closing that page calls scheduleFirstCheck and then scheduleApply, which post
 * ThemeCheckTask and ThemeApplyTask on the monitor's Handler.
 */
package com.ixrorix.zerolocker.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingChangeListener;
import com.ixrorix.zerolocker.application.LockerApplication;
import com.ixrorix.zerolocker.utils.AppNavigator;
import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

/**
 * 
 * 主题切换监听
 * 
 */
public final class ThemeSelectMonitor implements SettingChangeListener{

	static ThemeSelectMonitor instance;
	
	Context context;
	
	private Handler handler;
	private Runnable checkTask;
	private Runnable applyTask;
	
	private ThemeSelectMonitor() {
		context = LockerApplication.getAppContext();
		
		// Handler() binds to the Looper of the thread that first calls getInstance, and both tasks
		// run on that thread.
		handler = new Handler();
		checkTask = new ThemeCheckTask(this);
		applyTask = new ThemeApplyTask(this);
		
		// Registers once, when the singleton is created.
		LockerSetting.getInstance().addListener(this);	
	}
	
	public static ThemeSelectMonitor getInstance() {
		
		if(instance == null){
			instance = new ThemeSelectMonitor();
		}
		return instance;
	}
	
	public void scheduleFirstCheck() {
		// Clearing both tasks first means repeated closes leave at most one pending check; it also
		// cancels a pending apply, so scheduleApply must be called after this, not before.
		instance.handler.removeCallbacks(checkTask);
		instance.handler.removeCallbacks(applyTask);
		// 1800000 / 10 = 180000 ms, three minutes.
		instance.handler.postDelayed(checkTask, 1800000L/10);//3min 180000
	}
	
	public void scheduleApply(){
		// 210000 ms is three and a half minutes, thirty seconds after the check.
		instance.handler.postDelayed(applyTask, 210000L);
	}
	
	@Override
	public void onSettingChanged(String key, Object value) {
		
		if("mThemeSelect".equals(key)){
			if(!"com.ixrorix.zerolocker".equals(value.toString())){
				
				if (AppNavigator.isPackageInstalled(context,
						"com.ixrorix.zerolauncher")
						&& !LauncherSwitchActivity
								.isZeroLauncherDefault(context))
				{
					Intent i = new Intent();
					i.setClass(context, LockerTheme3MinActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Tag 111 makes the page schedule the follow-up tasks when it closes.
					i.putExtra("zero_locker_3min_activity_tag", 111);
					try {
						context.startActivity(i);
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
