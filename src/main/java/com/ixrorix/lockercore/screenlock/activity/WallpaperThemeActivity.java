/*
 * LockScreenActivity subclass adding nothing; it runs the inherited lock screen unchanged.
 */
package com.ixrorix.lockercore.screenlock.activity;

public class WallpaperThemeActivity extends LockScreenActivity {
}
