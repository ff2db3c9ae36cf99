/*
 * Click handler for the second button of the tag 111 page. It takes the same two steps,
 * default-launcher request and then finish, and for this tag the finish also schedules the
 * follow-up checks in the activity's onDestroy.
 */
package com.ixrorix.zerolocker.settings;

import android.view.View;

import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

/**
 * 点击后设置默认桌面并关闭页面
 * 
 */
final class ConfirmCloseClickListener implements View.OnClickListener
{

    final LockerTheme3MinActivity activity;

    ConfirmCloseClickListener(LockerTheme3MinActivity activity)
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
