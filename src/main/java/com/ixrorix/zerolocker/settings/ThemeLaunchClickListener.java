/*
 * Click handler for the first button of the tag 112 page: with a launcher newer than version 40 it
 * opens the launcher's theme screen through an implicit intent, then always closes the page.
 */
package com.ixrorix.zerolocker.settings;

import android.content.Intent;
import android.view.View;

import com.ixrorix.zerolocker.utils.AppNavigator;

/**
 * 点击后打开桌面的主题页面并关闭页面
 * 
 */
final class ThemeLaunchClickListener implements View.OnClickListener
{

    final LockerTheme3MinActivity activity;

    ThemeLaunchClickListener(LockerTheme3MinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {

		if (activity.launcherVersionCode > 40
				&& AppNavigator.isPackageInstalled(activity,
						"com.ixrorix.zerolauncher")) {
			Intent intent = new Intent();
			intent.setAction("com.ixrorix.zerolauncher.MyThemes");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("from_where", 10);
			intent.putExtra("entrance", "locker");
			// If no activity answers the action, the exception is printed and the page still
			// closes.
			try {
				activity.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		activity.finish();
    }

}
