/*
 * Runs 210000 ms after a tag 111 page closes. If the selected theme is still not this app's
 * package, and the launcher package is installed but not the default, it starts
 * LockerThemeApplyService to apply this app's own theme with show_loading false.
 */
package com.ixrorix.zerolocker.settings;

import android.content.Intent;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.service.LockerThemeApplyService;
import com.ixrorix.zerolocker.utils.AppNavigator;
import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

final class ThemeApplyTask implements Runnable
{

    final ThemeSelectMonitor monitor;

    ThemeApplyTask(ThemeSelectMonitor monitor)
    {
        this.monitor = monitor;
    }

    @Override
    public final void run()
    {
        if (!"com.ixrorix.zerolocker".equals(LockerSetting.getInstance().getString(
                "mThemeSelect", "")))
        {

			if (AppNavigator.isPackageInstalled(monitor.context,
					"com.ixrorix.zerolauncher")
						&& !LauncherSwitchActivity
								.isZeroLauncherDefault(monitor.context)) {
				Intent service = new Intent(
						"com.ixrorix.zerolocker.applytheme");
				service.setClass(monitor.context, LockerThemeApplyService.class);
				service.putExtra("show_loading",
						false);
				service.putExtra("package_name",
						"com.ixrorix.zerolocker");
				// Started from the context held by the monitor, so no activity needs to be alive.
				monitor.context.startService(service);
			}
        }
    }
}
