/*
 * Click handler for the first button of the tag 111 page: it only closes the page, which still
 * triggers the scheduling done in the activity's onDestroy.
 */
package com.ixrorix.zerolocker.settings;

import android.view.View;

/**
 * 点击后关闭页面
 * 
 */
final class FinishClickListener implements View.OnClickListener
{

    final LockerTheme3MinActivity activity;

    FinishClickListener(LockerTheme3MinActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }

}
