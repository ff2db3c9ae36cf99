/*
 * Click handler for the second button of the tag 112 page: it asks for the launcher to become the
 * default through LauncherSwitchActivity.setAsDefaultLauncher, then closes the page.
 */
package com.ixrorix.zerolocker.settings;

import android.view.View;

import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

/**
 * 点击后设置默认桌面并关闭页面
 * 
 */
final class CancelCloseClickListener implements View.OnClickListener
{
    final LockerTheme3MinActivity activity;

    CancelCloseClickListener(LockerTheme3MinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
		LauncherSwitchActivity.setAsDefaultLauncher(activity);
        activity.finish();
    }

}
