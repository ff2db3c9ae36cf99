/*
 * Runs 180000 ms after a tag 111 page closes and looks at the top activity of the foreground task.
 * It opens LockerTheme3MinActivity with tag 112 when three things hold: that activity belongs to
 * the launcher package, the selected theme is not this app's package, and the launcher is
 * installed but not the default. It runs once per scheduling; nothing here posts it again.
 */
package com.ixrorix.zerolocker.settings;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.zerolocker.utils.AppNavigator;
import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

import java.util.List;

/**
 * 桌面在前台且未使用默认主题时弹出提示
 * 
 */
final class ThemeCheckTask implements Runnable {

	final ThemeSelectMonitor monitor;
	
	ThemeCheckTask(ThemeSelectMonitor scheduler) {
		monitor = scheduler;
	}
	
	@Override
	public void run() {
		
		// The monitor takes its context from LockerApplication; without one no system service can
		// be reached.
		if(monitor.context == null)
			return;
		
        ActivityManager activityManager = (ActivityManager) monitor.context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Asks for one entry only: the task currently on top.
        // The list is empty when no task is visible to this app, and then there is nothing to check.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);  
        if (runningTaskInfos == null || runningTaskInfos.isEmpty())
            return;
        ActivityManager.RunningTaskInfo runningTaskInfoInfo = runningTaskInfos.get(0);  
              
        ComponentName componentInfo = runningTaskInfoInfo.topActivity;  
        if (componentInfo != null && !TextUtils.isEmpty(componentInfo.getPackageName())) {  
        	String packageName = componentInfo.getPackageName();
            
            // Only fires while the user is looking at the launcher itself.
            if("com.ixrorix.zerolauncher".equals(packageName)){
            	
            	String theme = LockerSetting.getInstance().getString("mThemeSelect", "");
            	if(!"com.ixrorix.zerolocker".equals(theme)){
            		
            		// Same installed-but-not-default test as ThemeSelectMonitor and
            		// ThemeApplyTask, so the prompt stops once the launcher is the default.
            		if (AppNavigator.isPackageInstalled(monitor.context,
    						"com.ixrorix.zerolauncher")
    						&& !LauncherSwitchActivity
    								.isZeroLauncherDefault(monitor.context))
    				{
            			Intent intent = new Intent();
    					intent.setClass(ThemeSelectMonitor.instance.context, LockerTheme3MinActivity.class);
    					// NEW_TASK is required because the start comes from a non-activity
    					// context.
    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    					intent.putExtra("zero_locker_3min_activity_tag", 112);
    					// A failed start is ignored and the task simply ends.
    					try {
    						monitor.context.startActivity(intent);
    					} catch (Exception e) {
    					}
    				}
            	}
            }
        }
	}
}
