/*
 * Device admin receiver adding no overrides; all callbacks keep their default behaviour.
 */
package com.ixrorix.lockercore.screenlock.activity;

import android.app.admin.DeviceAdminReceiver;

public class LockScreenReceiver extends DeviceAdminReceiver {
}
