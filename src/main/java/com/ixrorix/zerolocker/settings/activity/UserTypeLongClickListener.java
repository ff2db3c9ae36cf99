/*
 * On a long press in the about screen, this shows a long toast with the user type from
 * AbTestManager and returns false, reporting the press as not consumed.
 */
package com.ixrorix.zerolocker.settings.activity;

import android.view.View;
import android.widget.Toast;

import com.ixrorix.zerolocker.test.AbTestManager;

final class UserTypeLongClickListener implements View.OnLongClickListener {
	final LockSettingAboutActivity activity;

	UserTypeLongClickListener(LockSettingAboutActivity lockerabout) {
		super();
		activity = lockerabout;
	}

	@Override
	public final boolean onLongClick(View v) {
		String usreType = "USER TYPE : " + AbTestManager.getInstance().getUserType();
		Toast toast = Toast.makeText(activity, usreType, Toast.LENGTH_LONG);
		toast.show();
		return false;
	}
}
