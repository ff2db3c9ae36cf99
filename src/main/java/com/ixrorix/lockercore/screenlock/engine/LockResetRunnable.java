/*
 * Task posted 3000 ms after a theme failure that turns off the mIsUseLock setting; it uses no
 * state from its manager.
 */
package com.ixrorix.lockercore.screenlock.engine;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

final class LockResetRunnable
  implements Runnable
{
	final LockScreenManager owner;

	LockResetRunnable(LockScreenManager manager)
	{
		owner = manager;
	}

	@Override
	public void run()
	{
		LockerSetting.getInstance().setBoolean("mIsUseLock", false);
	}
}
