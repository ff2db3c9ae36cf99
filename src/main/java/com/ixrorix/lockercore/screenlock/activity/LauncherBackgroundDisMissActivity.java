/*
 * DismissActivity subclass adding nothing; it inherits every lifecycle step unchanged.
 */
package com.ixrorix.lockercore.screenlock.activity;

public class LauncherBackgroundDisMissActivity extends DismissActivity {
}
